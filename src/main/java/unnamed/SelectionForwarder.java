/*
 * Passes an event's item to the owning BackupPanel's selectSource only when it is a BackupSource;
 * other items, null included, are ignored.
 */
package unnamed;

class SelectionForwarder extends AbstractEventHandler
{

    SelectionForwarder(BackupPanel owner)
    {
        this.owner = owner;
    }

    public final void handleEvent(BackupEventData data)
    {
        Object item = data.getItem();
        if (!(item instanceof BackupSource))
        {
            return;
        }
        else
        {
            owner.selectSource((BackupSource) item);
        }
    }

    private final BackupPanel owner;
}
