package unnamed;

/**
 * Model for incoming messages and events that change the backupSet stream.
 */
class TreeEventHandler extends LogListenerAdapter
{
	/**
	 * Model.
	 */
	private final CopyFileTask owner;

	/**
	 * Constructor for delegation.
	 * 
	 * @param owner
	 */
	TreeEventHandler(CopyFileTask owner)
	{
		this.owner = owner;
	}

	/**
	 * Closes the task's queue.
	 * 
	 * @param event
	 */
	public final void onBackupResumed(LogEvent event)
	{
		// Resumed, warned, progress and saved events all close the owner's queue, so any one of
		// them ends it.
		CopyFileTask.getQueue(owner).close();
	}

	/**
	 * Closes the task's queue.
	 * 
	 * @param event
	 */
	public final void onBackupWarned(LogEvent event)
	{
		CopyFileTask.getQueue(owner).close();
	}

	/**
	 * Closes the task's queue.
	 * 
	 * @param event
	 */
	public final void onBackupProgress(LogEvent event)
	{
		CopyFileTask.getQueue(owner).close();
	}

	/**
	 * Closes the task's queue.
	 * 
	 * @param event
	 */
	public final void onBackupSaved(LogEvent event)
	{
		CopyFileTask.getQueue(owner).close();
	}
}
