package unnamed;

import com.ahsay.afc.microsoft.MSExchangeBackupManager;

/**
 * Answers the Exchange manager during a log backup: which storage groups are chosen in the set,
 * and where each log file goes.
 */
class LogBackupCallback implements MSExchangeBackupManager.Callback
{
	private final ExchangeBackupHelper owner;

	LogBackupCallback(ExchangeBackupHelper owner)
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
		return ExchangeBackupHelper.getLogPath(owner, group, log, user, file);
	}
}
