package unnamed;

/**
 * BackupSetRunner's listener: writes each message to the job log file and, on any stop, marks the
 * runner stopped and ends its waits, so the run ends at its next step.
 */
class LogListener extends LogListenerAdapter
{
	private final BackupSetRunner owner;

	LogListener(BackupSetRunner owner)
	{
		this.owner = owner;
	}

	public final void doLogInfo(LogEvent e)
	{
		if (BackupSetRunner.getCache(owner) != null) BackupSetRunner.getCache(owner).logInfo(e.toString());
	}

	public final void doLogWarn(LogEvent e)
	{
		if (BackupSetRunner.getCache(owner) != null) BackupSetRunner.getCache(owner).logWarn(e.toString());
	}

	public final void doLogError(LogEvent e)
	{
		if (BackupSetRunner.getCache(owner) != null) BackupSetRunner.getCache(owner).logError(e.toString());
	}

	public final void doCompleted(LogEvent e)
	{
		doLogInfo(e);
	}

	private final void stop()
	{
		BackupSetRunner.setStopped(owner, true);
		// no wait of the run lasts past a stop (the remote list's retries go on without pause)
		BackupSetRunner.getStateTimer(owner).finish();
		BackupSetRunner.getPendingTimer(owner).finish();
	}

	public final void onBackupWarned(LogEvent e) { stop(); }
	public final void onBackupResumed(LogEvent e) { stop(); }
	public final void onBackupProgress(LogEvent e) { stop(); }
	public final void onBackupSaved(LogEvent e) { stop(); }
}
