package unnamed;

/**
 * Carries item edits (a schedule added, changed or removed in a dialog) to the
 * TaskEventListener listeners of a list view. The event data is the BackupItem.
 */
public class EventDispatcher extends ListenerSupport
{
	public final void fireAdded(Object item)
	{
		BackupEventData e = new BackupEventData(this, item);
		Object[] list = getListeners();
		for (int i = 0; i < list.length; i++)
			((TaskEventListener)list[i]).itemAdded(e);
	}

	public final void fireRemoved(Object item)
	{
		BackupEventData e = new BackupEventData(this, item);
		Object[] list = getListeners();
		for (int i = 0; i < list.length; i++)
			((TaskEventListener)list[i]).itemRemoved(e);
	}
}
