/*
 * Supplies no-op itemAdded and itemRemoved bodies so subclasses override only what they need.
 */
package unnamed;

public abstract class EventAdapter implements TaskEventListener
{
    public void itemAdded(BackupEventData paramData) { /* do nothing */ }

    public void itemRemoved(BackupEventData paramData) { /* do nothing */ }
}
