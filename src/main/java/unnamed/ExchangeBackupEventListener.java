package unnamed;

import com.ahsay.afc.microsoft.MSExchangeBackupEvent;

/**
 * Hands the Exchange manager's messages to the run's log, and ends the backup (the helper's done
 * flag) when the run is stopped.
 */
class ExchangeBackupEventListener extends LogListenerAdapter implements MSExchangeBackupEvent.Listener
{
	private final ExchangeBackupHelper owner;

	ExchangeBackupEventListener(ExchangeBackupHelper owner)
	{
		this.owner = owner;
	}

	public final void onEvent(int type, String message)
	{
		if (type == MSExchangeBackupEvent.ERROR)
		{
			ExchangeBackupHelper.getReporter(owner).logError(message);
		}
		else
		{
			ExchangeBackupHelper.getReporter(owner).logInfo(message);
		}
	}

	public final void onBackupProgress(LogEvent evt)
	{
		ExchangeBackupHelper.setDone(owner, true);
	}

	public final void onBackupWarned(LogEvent evt)
	{
		ExchangeBackupHelper.setDone(owner, true);
	}

	public final void onBackupPaused(LogEvent evt)
	{
		ExchangeBackupHelper.setDone(owner, true);
	}

	public final void onBackupResumed(LogEvent evt)
	{
		ExchangeBackupHelper.setDone(owner, true);
	}
}
