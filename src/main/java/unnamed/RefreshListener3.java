package unnamed;

/**
 * Stops every running scan of a Lotus working folder when the run is stopped.
 */
class RefreshListener3 extends LogListenerAdapter
{
	private final BackupSetScanner owner;

	RefreshListener3(BackupSetScanner owner)
	{
		this.owner = owner;
	}

	public final void onBackupProgress(LogEvent evt)
	{
		BackupSetScanner.setAborted2(true);
	}

	public final void onBackupWarned(LogEvent evt)
	{
		BackupSetScanner.setAborted2(true);
	}

	public final void onBackupPaused(LogEvent evt)
	{
		BackupSetScanner.setAborted2(true);
	}

	public final void onBackupResumed(LogEvent evt)
	{
		BackupSetScanner.setAborted2(true);
	}
}
