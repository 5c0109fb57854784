package unnamed;

/**
 * Reports to the command panels that a command list changed: commandAdded fires onBegin and
 * commandUpdated fires onEnd, with the list's mode (0 pre-backup, 1 post-backup) as data.
 */
public class CommandOwner extends ListenerSupport
{
	public final void commandAdded(Integer mode)
	{
		BackupEventData e = new BackupEventData(this, mode);
		Object[] list = getListeners();
		for (int i = 0; i < list.length; i++)
		{
			((TaskListener)list[i]).onBegin(e);
		}
	}

	public final void commandUpdated(Integer mode)
	{
		BackupEventData e = new BackupEventData(this, mode);
		Object[] list = getListeners();
		for (int i = 0; i < list.length; i++)
		{
			((TaskListener)list[i]).onEnd(e);
		}
	}
}
