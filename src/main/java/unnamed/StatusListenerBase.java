package unnamed;

/**
 * Follows a process run by ProcessUtil: its output lines (onMessage), its error lines (onError)
 * and its exit code (onDone), as EventBroadcaster sends them.
 */
abstract class StatusListenerBase implements BackupEventListener
{
	public final void onInfo(LogEvent event)
	{
		onMessage(event);
	}

	public final void onDebug(LogEvent event)
	{
		onDone(event);
	}

	public abstract void onMessage(LogEvent event);

	public abstract void onDone(LogEvent event);
}
