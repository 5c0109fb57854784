package unnamed;

import java.util.EventListener;

/**
 * Interface for logging facilities.
 */
public interface LogEventListener3 extends EventListener
{
    /**
     * Notification of a log event being fired.
     *
     * @param e the data that carries the event information.
     */
    public void onLogEvent(BackupEventData e);
}
