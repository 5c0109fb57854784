package unnamed;

/**
 * Stops the SQL Server scanners when the job is stopped: by the user, the scheduler, an error or
 * the quota.
 */
class MssqlListener extends LogListenerAdapter
{
	private final MssqlScanner owner;

	MssqlListener(MssqlScanner owner)
	{
		this.owner = owner;
	}

	public final void onBackupWarned(LogEvent e) { MssqlScanner.setCancelled(true); }
	public final void onBackupResumed(LogEvent e) { MssqlScanner.setCancelled(true); }
	public final void onBackupProgress(LogEvent e) { MssqlScanner.setCancelled(true); }
	public final void onBackupSaved(LogEvent e) { MssqlScanner.setCancelled(true); }
}
