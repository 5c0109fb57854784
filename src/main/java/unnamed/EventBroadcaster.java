package unnamed;

/**
 * Each notify method builds one event that all listeners share. Every registered listener must be
 * a BackupEventListener, or the cast fails.
 */
public class EventBroadcaster extends ListenerSupport
{
  public final void notifyStart(Object obj)
  {
    LogEvent event           = new LogEvent(this, obj);
    Object[] listeners       = getListeners();

    for (int i = 0; i < listeners.length; i++)
      ((BackupEventListener) listeners[i]).onStart(event);
  }

  public final void notifyFinish(Object obj)
  {
    LogEvent event       = new LogEvent(this, obj);
    Object[] listeners   = getListeners();

    for (int i = 0; i < listeners.length; i++)
      ((BackupEventListener) listeners[i]).onFinish(event);
  }

  public final void notifyError(Object obj)
  {
    LogEvent event       = new LogEvent(this, obj);
    Object[] listeners   = getListeners();

    for (int i = 0; i < listeners.length; i++)
      ((BackupEventListener) listeners[i]).onError(event);
  }
}
