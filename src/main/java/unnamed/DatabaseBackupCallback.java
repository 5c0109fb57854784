package unnamed;

import com.ahsay.afc.microsoft.MSExchangeBackupManager;

/**
 * Answers the Exchange manager during a database backup: which stores and databases are chosen in
 * the set, and where each database file goes.
 */
class DatabaseBackupCallback implements MSExchangeBackupManager.Callback
{
	private final ExchangeBackupHelper owner;

	DatabaseBackupCallback(ExchangeBackupHelper owner)
	{
		this.owner = owner;
	}

	public final boolean isDone()
	{
		return ExchangeBackupHelper.isDone(owner);
	}

	public final boolean isSelected(String group, String log, String user, String database)
	{
		return ExchangeBackupHelper.hasExchangeDatabase(owner, group, log, user, database);
	}

	public final String getPath(String group, String log, String user, String database, String file)
	{
		return ExchangeBackupHelper.getDatabasePath(owner, group, log, user, database, "", file);
	}
}
