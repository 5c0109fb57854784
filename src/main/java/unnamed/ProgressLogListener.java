/*
 * Relays a backup task's log events. Info, warning, error and completion text goes to the task's
 * logger. Start, skip and failure events are also sent to the server as info, warning and error
 * log requests. Each request is built from the server's connection info, the set id, the task's
 * end time and the event text, and is sent with the task's monitor. The progress, warned, paused
 * and resumed handlers all set the task's cancelled flag to true.
 */
package unnamed;

class ProgressLogListener extends LogListenerAdapter
{
    private final BackupTask bt;

    ProgressLogListener(BackupTask bt) {
	this.bt = bt;
    }

    public final void doLogInfo(LogEvent e)
    {
        BackupTask.getLogger(bt).info(e.toString());
    }

    public final void doLogWarn(LogEvent e)
    {
        BackupTask.getLogger(bt).warn(e.toString());
    }

    public final void doLogError(LogEvent e)
    {
        // For an Exception payload with a message only that message is logged. Any other payload
        // falls back to the event text.
        Object cause = e.getPayload();
        String msg = (cause instanceof Exception && ((Exception) cause).getMessage() != null) ?
            ( (Exception) cause).getMessage() : e.toString();
        BackupTask.getLogger(bt).error(msg);
    }

    public final void onBackupStarted(LogEvent e)
    {
        BackupSource2 connectInfo = BackupTask.getServer(bt).getConnectionInfo();
        // Whatever these two getters return becomes the first two request arguments; each of the
        // three server-logging handlers reads the same pair.
        String hostName = connectInfo.getLoginName();
        String userName = connectInfo.getPassword();
        String message = e.toString();

        // All three requests take the same arguments in the same order: login, password, set id, end
        // time, message, server. Only the request type and the send call differ.
        InfoLogRequest infoLog = new InfoLogRequest(
            hostName,
            userName,
            BackupTask.getBackupSet(bt).getBackupSetId(),
            BackupTask.getEndTime(bt),
            message,
            BackupTask.getServer(bt));
        infoLog.sendInfo(BackupTask.getMonitor(bt));
    }

	public final void onBackupSkipped(LogEvent e)
	{
		BackupSource2 connectInfo = BackupTask.getServer(bt).getConnectionInfo();
        String hostName = connectInfo.getLoginName();
        String userName = connectInfo.getPassword();
        String message = e.toString();

        WarnLogRequest warnLog = new WarnLogRequest(
        	hostName,
        	userName,
        	BackupTask.getBackupSet(bt).getBackupSetId(),
        	BackupTask.getEndTime(bt),
        	message,
        	BackupTask.getServer(bt));
        warnLog.sendWarning(BackupTask.getMonitor(bt));
	}

    public final void onBackupFailed(LogEvent e)
    {
        BackupSource2 connectInfo = BackupTask.getServer(bt).getConnectionInfo();
        String hostName = connectInfo.getLoginName();
        String userName = connectInfo.getPassword();
        String message = e.toString();

        LogErrorCmd errorLog = new LogErrorCmd(
            hostName,
            userName,
            BackupTask.getBackupSet(bt).getBackupSetId(),
            BackupTask.getEndTime(bt),
            message,
            BackupTask.getServer(bt));
		errorLog.execute(BackupTask.getMonitor(bt));
    }

    public final void onBackupProgress(LogEvent e)
    {
        BackupTask.setCancelled(bt, true);
    }

    public final void onBackupWarned(LogEvent e)
    {
        BackupTask.setCancelled(bt, true);
    }

    public final void onBackupPaused(LogEvent e)
    {
        BackupTask.setCancelled(bt, true);
    }

    public final void onBackupResumed(LogEvent e)
    {
        BackupTask.setCancelled(bt, true);
    }

    public final void doCompleted(LogEvent e)
    {
    	BackupTask.getLogger(bt).info(e.toString());
    }
}
