/*
 * Refreshes the given panel each time a backup finishes.
 */
package unnamed;

class RefreshListener2 extends AbstractListener
{
	private final NraPanel nraPanel;

	RefreshListener2(NraPanel nraPanel)
	{
		this.nraPanel = nraPanel;
	}

	public final void onBackupFinish(BackupEventData bed)
	{
		nraPanel.refresh();
	}
}
