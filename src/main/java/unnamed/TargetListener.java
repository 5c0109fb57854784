package unnamed;

/**
 * Shows a database job's messages in the set's log table and the status line, and closes the
 * table's run when the job ends.
 */
class TargetListener extends LogListenerAdapter
{
	private final ActionTarget target;

	TargetListener(ActionTarget target)
	{
		this.target = target;
	}

	private final void add(int level, LogEvent e)
	{
		target.addLog(level, e.toString(), TimeZoneUtil.timestamp());
		BackupSetUtil.showStatus(e.toString());
	}

	public final void doLogInfo(LogEvent e) { add(ActionTarget.LEVEL_INFO, e); }
	public final void doLogWarn(LogEvent e) { add(ActionTarget.LEVEL_WARN, e); }
	public final void doLogError(LogEvent e) { add(ActionTarget.LEVEL_ERROR, e); }

	public final void onBackupIdle(LogEvent e)
	{
		BackupSetUtil.showStatus(e.toString());
	}

	public final void doCompleted(LogEvent e)
	{
		doLogInfo(e);
		target.finishLog();
		BackupSetUtil.updateButtons();
	}
}
