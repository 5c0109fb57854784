package unnamed;

/**
 * Announces backup-set changes to AbstractListener listeners (see there for what each event
 * means). Listeners of other types are skipped.
 */
public class EventFirer extends ListenerSupport
{
	public final void fireStarted(Object data)
	{
		BackupEventData e = new BackupEventData(this, data);
		Object[] list = getListeners();
		for (int i = 0; i < list.length; i++)
			if (list[i] instanceof AbstractListener) ((AbstractListener)list[i]).onBackupStart(e);
	}

	public final void fireProgress(Object data)
	{
		BackupEventData e = new BackupEventData(this, data);
		Object[] list = getListeners();
		for (int i = 0; i < list.length; i++)
			if (list[i] instanceof AbstractListener) ((AbstractListener)list[i]).onBackupProgress(e);
	}

	public final void fireFinished(Object data)
	{
		BackupEventData e = new BackupEventData(this, data);
		Object[] list = getListeners();
		for (int i = 0; i < list.length; i++)
			if (list[i] instanceof AbstractListener) ((AbstractListener)list[i]).onBackupFinish(e);
	}

	public final void fireWarning(Object data)
	{
		BackupEventData e = new BackupEventData(this, data);
		Object[] list = getListeners();
		for (int i = 0; i < list.length; i++)
			if (list[i] instanceof AbstractListener) ((AbstractListener)list[i]).onBackupWarning(e);
	}
}
