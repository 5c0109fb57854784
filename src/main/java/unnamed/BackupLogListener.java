/*
 * Writes one task's log events into its log target with a level and a timestamp, and shows each
 * message in the status display. On completion it logs the final message first. It then removes
 * the task from the running jobs, finishes the log, refreshes the buttons and fires a warning for
 * the task id.
 */
package unnamed;

class BackupLogListener extends LogListenerAdapter
{
	private final ActionTarget logger;
	private final String taskId;

	BackupLogListener(String taskId, ActionTarget logger)
	{
		this.taskId = taskId;
		this.logger = logger;
	}

	public final void doCompleted(LogEvent le)
	{
		doLogInfo(le);

		BackupSetUtil.getRunningJobs().remove(taskId);
		logger.finishLog();
		BackupSetUtil.updateButtons();
		BackupSetUtil.store.fireWarning(taskId);
	}

	public final void doLogInfo(LogEvent le)
	{
		String status = le.toString();
		logger.addLog(ActionTarget.LEVEL_INFO, status, TimeZoneUtil.timestamp());
		BackupSetUtil.showStatus(status);
	}
	public final void doLogWarn(LogEvent le)
	{
		String status = le.toString();
		logger.addLog(ActionTarget.LEVEL_WARN, status, TimeZoneUtil.timestamp());
		BackupSetUtil.showStatus(status);
	}
	public final void doLogError(LogEvent le)
	{
		String status = le.toString();
		logger.addLog(ActionTarget.LEVEL_ERROR, status, TimeZoneUtil.timestamp());
		BackupSetUtil.showStatus(status);
	}

	/**
	 * Idle events only update the status display and write nothing to the log.
	 */
	public final void onBackupIdle(LogEvent le)
	{
		BackupSetUtil.showStatus(le.toString());
	}
}
