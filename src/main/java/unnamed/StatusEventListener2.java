/*
 * Forwards the status events of a MySqlBackup to its listener: messages are shown and logged,
 * errors are shown and logged as errors, and onDone ignores its event.
 */
package unnamed;

class StatusEventListener2 extends StatusListenerBase {
  private final MySqlBackup owner;
  StatusEventListener2(MySqlBackup owner) { this.owner = owner; }
  public final void onMessage(LogEvent event) {
    String message = event.toString();
    // owner.listener is read again before each call, so nothing is forwarded while it is null.
    if (owner.listener != null) owner.listener.showMessage(message);
    if (owner.listener != null) owner.listener.logMessage(message);
  }
  public final void onError(LogEvent event) {
    String message = event.toString();
    if (owner.listener != null) owner.listener.showError(message);
    if (owner.listener != null) owner.listener.logError(message);
  }
  public final void onDone(LogEvent event) {}
}
