/*
 * Adds no behavior to FileListComparer; the constructor only forwards its arguments.
 */
package unnamed;

public class OnlineRestorePanel extends FileListComparer 
{
   public OnlineRestorePanel(BackupSource setting, Logger logger) throws FileTableException 
   {
      super(setting, logger) ;
   }       
}
