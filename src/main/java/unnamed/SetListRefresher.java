package unnamed;

/**
 * Reloads the backup set tree when a set is added or changed (fireFinished, which then selects
 * that set) or deleted (fireProgress).
 */
class SetListRefresher extends AbstractListener
{
	private final BackupSetPanel owner;

	SetListRefresher(BackupSetPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * View > Profile (BackupSetUtil.clearStore): no set selected, so the first view shows.
	 */
	public final void onBackupStart(BackupEventData e)
	{
		owner.clearSelection();
	}

	public final void onBackupProgress(BackupEventData e)
	{
		owner.reload();
	}

	public final void onBackupFinish(BackupEventData e)
	{
		owner.reload();
		if (e.getData() instanceof String)
		{
			owner.selectSourceNode((String)e.getData());
		}
	}
}
