/*
 * Listener with one callback for an added item and one for a removed item, each receiving
 * BackupEventData.
 */
package unnamed;

import java.util.EventListener;

public interface TaskEventListener
        extends EventListener
{
    void itemAdded(BackupEventData evt);

    void itemRemoved(BackupEventData evt);
}
