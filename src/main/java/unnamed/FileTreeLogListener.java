package unnamed;

/**
 * Stops every running scan of an Exchange working folder when the run is stopped.
 */
class FileTreeLogListener extends LogListenerAdapter
{
	private final FileTreeBuilder owner;

	FileTreeLogListener(FileTreeBuilder owner)
	{
		this.owner = owner;
	}

	public final void onBackupProgress(LogEvent evt)
	{
		FileTreeBuilder.setStopped(true);
	}

	public final void onBackupWarned(LogEvent evt)
	{
		FileTreeBuilder.setStopped(true);
	}

	public final void onBackupPaused(LogEvent evt)
	{
		FileTreeBuilder.setStopped(true);
	}

	public final void onBackupResumed(LogEvent evt)
	{
		FileTreeBuilder.setStopped(true);
	}
}
