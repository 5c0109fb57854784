/*
 * Exception whose no-argument form takes its message from the resources under
 * ErrorMessages.unknownBlockKey.
 */
package unnamed;

public class DefaultException extends BackupException3 {

  public DefaultException() {
    this(getResources().getMessage(
        ErrorMessages.unknownBlockKey));
  }

  public DefaultException(String msg) {
    super(msg);
  }
}
