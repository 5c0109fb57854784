package unnamed;

/**
 * Ends the file that BackupSetFileSystem is writing when the job is stopped.
 */
class RequestListener extends LogListenerAdapter
{
	private final BackupSetFileSystem owner;

	RequestListener(BackupSetFileSystem owner)
	{
		this.owner = owner;
	}

	public final void onBackupWarned(LogEvent e) { BackupSetFileSystem.setClosing(owner); }
	public final void onBackupResumed(LogEvent e) { BackupSetFileSystem.setClosing(owner); }
	public final void onBackupProgress(LogEvent e) { BackupSetFileSystem.setClosing(owner); }
	public final void onBackupSaved(LogEvent e) { BackupSetFileSystem.setClosing(owner); }
}
