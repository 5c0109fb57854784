package unnamed;

/**
 * Marks the local backup as cancelled when the job is stopped, so that its next step is skipped.
 */
class MonitorListener extends LogListenerAdapter
{
	private final LocalBackupTask owner;

	MonitorListener(LocalBackupTask owner)
	{
		this.owner = owner;
	}

	public final void onBackupWarned(LogEvent e) { LocalBackupTask.setCancelled(owner, true); }
	public final void onBackupResumed(LogEvent e) { LocalBackupTask.setCancelled(owner, true); }
	public final void onBackupProgress(LogEvent e) { LocalBackupTask.setCancelled(owner, true); }
	public final void onBackupSaved(LogEvent e) { LocalBackupTask.setCancelled(owner, true); }
}
