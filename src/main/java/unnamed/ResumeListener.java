/*
 * On progress and warning events, marks the task as cancelled through the static setCancelled.
 */
package unnamed;

class ResumeListener extends LogListenerAdapter
{
	private final ExchangeBackupTask task;
	ResumeListener(ExchangeBackupTask task)
	{
		this.task = task;
	}
	public final void onBackupProgress(LogEvent le)
	{
		ExchangeBackupTask.setCancelled(task, true);
	}
	public final void onBackupWarned(LogEvent le)
	{
		ExchangeBackupTask.setCancelled(task, true);
	}
}
