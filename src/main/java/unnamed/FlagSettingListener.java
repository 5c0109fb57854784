/*
 * Sets the shared static MySqlBackup.cancelled flag to true whenever a progress, warning, pause or
 * resume event arrives.
 */
package unnamed;

class FlagSettingListener extends LogListenerAdapter
{
	private final MySqlBackup backup;

	FlagSettingListener(MySqlBackup backup)
	{
		this.backup = backup;
	}

	public final void onBackupProgress(LogEvent le)
	{
		MySqlBackup.cancelled = true;
	}
	public final void onBackupWarned(LogEvent le)
	{
		MySqlBackup.cancelled = true;
	}
	public final void onBackupPaused(LogEvent le)
	{
		MySqlBackup.cancelled = true;
	}
	public final void onBackupResumed(LogEvent le)
	{
		MySqlBackup.cancelled = true;
	}
}
