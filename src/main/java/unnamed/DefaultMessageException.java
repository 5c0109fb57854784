/*
 * Exception carrying a message; the no-argument form takes its text from the resources under
 * ErrorMessages.invalidOptionKey.
 */
package unnamed;

public class DefaultMessageException extends BackupException3
{
   public DefaultMessageException()
   {
      this(BackupException3.getResources().getMessage(ErrorMessages.invalidOptionKey)) ;    
   }   
   
   public DefaultMessageException(String message)
   {
      super(message) ;     
   }
}
