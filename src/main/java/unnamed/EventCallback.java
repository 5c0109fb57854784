package unnamed;

import java.util.EventListener;

/**
 * Defines the interface for entities interested in listening for backup job events.
 */
public interface EventCallback extends EventListener
{
    /**
     * Defines the call-back method that will be notified when a backup/restore event occurs.
     *
     * @param event the <code>BackupEventData</code> that occurred
     */
    void onEvent(BackupEventData event);
}
