/*
 * Adds nothing to FileListComparer and only passes the setting and logger up.
 */
package unnamed;

public class LocalRestorePanel extends FileListComparer 
{
   public LocalRestorePanel(BackupSource setting, Logger logger) throws FileTableException 
   {
      super(setting, logger) ;
   }     
}
