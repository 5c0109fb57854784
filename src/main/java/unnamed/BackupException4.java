/*
 * Exception carrying a message and a cause, both passed to LotusException.
 */
package unnamed;

public class BackupException4 extends LotusException
{
   public BackupException4(String message, Throwable cause)
   {
      super(message, cause);
   }
}
