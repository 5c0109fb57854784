package unnamed;

/**
 * Each notify method builds one event that all listeners share. Every registered listener must be
 * a BackupEventListener, or the cast fails. ProcessUtil sends a process's output lines through
 * notifyStart (onInfo), its error lines through notifyFinish (onError) and its exit code through
 * notifyError (onDebug).
 */
public class EventBroadcaster extends ListenerSupport
{
  public final void notifyStart(Object obj)
  {
    LogEvent event           = new LogEvent(this, obj);
    Object[] listeners       = getListeners();

    for (int i = 0; i < listeners.length; i++)
      ((BackupEventListener) listeners[i]).onInfo(event);
  }

  public final void notifyFinish(Object obj)
  {
    LogEvent event       = new LogEvent(this, obj);
    Object[] listeners   = getListeners();

    for (int i = 0; i < listeners.length; i++)
      ((BackupEventListener) listeners[i]).onError(event);
  }

  public final void notifyError(Object obj)
  {
    LogEvent event       = new LogEvent(this, obj);
    Object[] listeners   = getListeners();

    for (int i = 0; i < listeners.length; i++)
      ((BackupEventListener) listeners[i]).onDebug(event);
  }
}
