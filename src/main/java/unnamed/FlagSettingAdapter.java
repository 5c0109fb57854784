package unnamed;

/**
 * Ends a local scan when the job is stopped.
 */
class FlagSettingAdapter extends LogListenerAdapter
{
	private final LocalFileTree tree;

	FlagSettingAdapter(LocalFileTree tree)
	{
		this.tree = tree;
	}

	public final void onBackupWarned(LogEvent e) { tree.setAborted(true); }
	public final void onBackupResumed(LogEvent e) { tree.setAborted(true); }
	public final void onBackupProgress(LogEvent e) { tree.setAborted(true); }
	public final void onBackupSaved(LogEvent e) { tree.setAborted(true); }
}
