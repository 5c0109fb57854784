package unnamed;

import java.util.EventListener;

/**
 * Listener of the backup-set changes that BackupSetUtil.store (an EventFirer) announces. Each
 * method does nothing here, so subclasses override only what they need. The event data is the
 * backup set id, or null for onBackupStart.
 * <ul>
 * <li>onBackupStart: the views are cleared (BackupSetUtil.clearStore)</li>
 * <li>onBackupFinish: a backup set was added (BackupSetUtil.addBackupSet)</li>
 * <li>onBackupProgress: a backup set was deleted (BackupSetUtil.deleteBackupSet)</li>
 * <li>onBackupWarning: a backup of the set was started (BackupSetUtil.startOnlineJob)</li>
 * </ul>
 */
public abstract class AbstractListener implements EventListener
{
	public void onBackupStart(BackupEventData e) { }

	public void onBackupProgress(BackupEventData e) { }

	public void onBackupFinish(BackupEventData e) { }

	public void onBackupWarning(BackupEventData e) { }
}
