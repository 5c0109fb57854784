package unnamed;

/**
 * An EventHandler that handles an added, removed or updated item alike.
 */
public abstract class AbstractEventHandler implements EventHandler
{
    public abstract void handleEvent(BackupEventData data);

    public void onAdded(BackupEventData event) { handleEvent(event); }

    public void onRemoved(BackupEventData event) { handleEvent(event); }

    public void onUpdated(BackupEventData event) { handleEvent(event); }
}
