package unnamed;

/**
 * Model for forwarding messages.
 */
class BackupLogListener2 extends LogListenerAdapter
{
	/**
	 * The model.
	 */
	private final BackupRunner2 owner;

	/**
	 * Construction for delegation and registration.
	 * 
	 * @param owner
	 */
	BackupLogListener2(BackupRunner2 owner)
	{
		this.owner = owner;
	}

	/**
	 * An informative message to log.
	 * 
	 * @param event
	 */
	public final void doLogInfo(LogEvent event)
	{
		// Events that arrive while the runner is not running are dropped, so nothing is written to
		// the archive outside a run.
		if (!BackupRunner2.isRunning(owner)) return;
		BackupRunner2.getArchive(owner).logInfo(event.toString());
	}

	/**
	 * A warning message to log.
	 * 
	 * @param event
	 */
	public final void doLogWarn(LogEvent event)
	{
		if (!BackupRunner2.isRunning(owner)) return;
		BackupRunner2.getArchive(owner).logWarn(event.toString());
		// After a warning is archived, it is also passed to notifyWarning.
		notifyWarning(event);
	}

	/**
	 * An error message to log.
	 * 
	 * @param event
	 */
	public final void doLogError(LogEvent event)
	{
		if (!BackupRunner2.isRunning(owner)) return;
		Object wrappedException = event.getPayload();
		// When the event carries an Exception with a message, that message is archived instead of the event text.
		String msg = (wrappedException instanceof Exception) ? ((Exception) wrappedException).getMessage() : null;
		if (msg == null) msg = event.toString();
		BackupRunner2.getArchive(owner).logError(msg);
	}

	/**
	 * Notify the server that we are starting.
	 * 
	 * @param event
	 */
	public final void onBackupStarted(LogEvent event)
	{
		if (!BackupRunner2.isRunning(owner)) return;
		// Each start, skip or failure event sends its own request to the server, using the
		// connection's login and password.
		BackupSource2 info = BackupRunner2.getContext(owner).getConnectionInfo();
		String hostname = info.getLoginName();
		String username = info.getPassword();

		String status = event.toString();
		BackupTask3 cmd = new BackupTask3(hostname, username, BackupRunner2.getBackupSet(owner).getBackupSetId(), BackupRunner2.getDateString(owner), status, BackupRunner2.getContext(owner));
		cmd.sendStarted(BackupRunner2.getReporter(owner));
	}

	/**
	 * Notify the server that we were not needed to start.
	 * 
	 * @param event
	 */
	public final void onBackupSkipped(LogEvent event)
	{
		if (!BackupRunner2.isRunning(owner)) return;
		BackupSource2 info = BackupRunner2.getContext(owner).getConnectionInfo();
		String hostname = info.getLoginName();
		String username = info.getPassword();

		String status = event.toString();
		ErrorLogCmd cmd = new ErrorLogCmd(hostname, username, BackupRunner2.getBackupSet(owner).getBackupSetId(), BackupRunner2.getDateString(owner), status,
				BackupRunner2.getContext(owner));
		cmd.sendSkipped(BackupRunner2.getReporter(owner));
	}

	/**
	 * Notify the server that we were failed to start.
	 * 
	 * @param event
	 */
	public final void onBackupFailed(LogEvent event)
	{
		if (!BackupRunner2.isRunning(owner)) return;
		BackupSource2 info = BackupRunner2.getContext(owner).getConnectionInfo();
		String hostname = info.getLoginName();
		String username = info.getPassword();

		String status = event.toString();
		FailedLogCmd cmd = new FailedLogCmd(hostname, username, BackupRunner2.getBackupSet(owner).getBackupSetId(), BackupRunner2.getDateString(owner), status, BackupRunner2.getContext(owner));
		cmd.sendFailed(BackupRunner2.getReporter(owner));
	}

	/**
	 * Aborts both queues and marks the runner as cancelled.
	 * 
	 * @param event
	 */
	public final void onBackupProgress(LogEvent event)
	{
		// Progress, warned, paused and resumed events all abort both queues and set cancelled,
		// with no running check.
		BackupRunner2.getOutputQueue(owner).abort();
		BackupRunner2.getInputQueue(owner).abort();
		BackupRunner2.setCancelled(owner, true);
	}

	/**
	 * Aborts both queues and marks the runner as cancelled.
	 * 
	 * @param event
	 */
	public final void onBackupWarned(LogEvent event)
	{
		BackupRunner2.getOutputQueue(owner).abort();
		BackupRunner2.getInputQueue(owner).abort();
		BackupRunner2.setCancelled(owner, true);
	}

	/**
	 * Aborts both queues and marks the runner as cancelled.
	 * 
	 * @param event
	 */
	public final void onBackupPaused(LogEvent event)
	{
		BackupRunner2.getOutputQueue(owner).abort();
		BackupRunner2.getInputQueue(owner).abort();
		BackupRunner2.setCancelled(owner, true);
	}

	/**
	 * Aborts both queues and marks the runner as cancelled.
	 * 
	 * @param event
	 */
	public final void onBackupResumed(LogEvent event)
	{
		BackupRunner2.getOutputQueue(owner).abort();
		BackupRunner2.getInputQueue(owner).abort();
		BackupRunner2.setCancelled(owner, true);
	}

	/**
	 * Logs the completion message.
	 * 
	 * @param event
	 */
	public final void doCompleted(LogEvent event)
	{
		// This has no running check, so an archive must exist whenever a completion event arrives.
		BackupRunner2.getArchive(owner).logInfo(event.toString());
	}
}
