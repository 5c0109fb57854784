/*
 * Keeps a SelectionModel in step with item events: added or removed event data that is a
 * BackupItem goes to addItem or removeItem, and any other data is ignored.
 */
package unnamed;

class ItemChangeListener3 extends EventAdapter
{
    private final SelectionModel owner;

    ItemChangeListener3(SelectionModel selectionmodel)
    {
        owner = selectionmodel;
    }

    public final void itemAdded(BackupEventData ie)
    {
        Object obj = ie.getData();
        if (obj instanceof BackupItem)
        {
            owner.addItem((BackupItem) obj);
        }
    }

    public final void itemRemoved(BackupEventData ie)
    {
        Object obj = ie.getData();
        if (obj instanceof BackupItem)
        {
            owner.removeItem((BackupItem) obj);
        }
    }
}
