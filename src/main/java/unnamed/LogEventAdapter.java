/*
 * Connects a RestoreJob to log events: info, warning, error and completion text goes to the job's
 * session log, while the started, skipped and failed events each build a task (MySqlLogFile,
 * VerifyProgressTask or PurgeProgressTask) and run it with the job's logger. The progress, warned,
 * paused and resumed events all set the job's cancelled flag to true. The adapter reaches the
 * job's state only through RestoreJob's static accessors.
 */
package unnamed;

class LogEventAdapter extends LogListenerAdapter
{
    private final RestoreJob owner;

    LogEventAdapter(RestoreJob restorejob)
    {
        owner = restorejob;
    }

    public final void doLogInfo(LogEvent logevent)
    {
        RestoreJob.getSession(owner).logInfo(logevent.toString());
    }

    public final void doLogWarn(LogEvent logevent)
    {
        RestoreJob.getSession(owner).logWarn(logevent.toString());
    }

    /**
     * Uses the exception's message when the event data is an Exception with one, otherwise the
     * event text.
     */
    public final void doLogError(LogEvent logevent)
    {
        Object obj = logevent.getData();
        String s = obj instanceof Exception && ((Exception) obj).getMessage() != null ? ((Exception) obj).getMessage() : logevent.toString();
        RestoreJob.getSession(owner).logError(s);
    }

    public final void onBackupStarted(LogEvent logevent)
    {
        // Each task gets the connection's user name and password as read when the event arrives,
        // the backup set id, the job's date text, the event text and the context.
        BackupSource2 connectioninfo = RestoreJob.getContext(owner).getConnectionInfo();
        String s = connectioninfo.getUserName();
        String s1 = connectioninfo.getPassword();
        String s2 = logevent.toString();
        new MySqlLogFile(s, s1, RestoreJob.getProfile(owner).getBackupSetId(), RestoreJob.getDateText(owner), s2, RestoreJob.getContext(owner)).execute(RestoreJob.getLogger(owner));
    }

    public final void onBackupSkipped(LogEvent logevent)
    {
        BackupSource2 connectioninfo = RestoreJob.getContext(owner).getConnectionInfo();
        String s = connectioninfo.getUserName();
        String s1 = connectioninfo.getPassword();
        String s2 = logevent.toString();
        new VerifyProgressTask(s, s1, RestoreJob.getProfile(owner).getBackupSetId(), RestoreJob.getDateText(owner), s2, RestoreJob.getContext(owner)).execute(RestoreJob.getLogger(owner));
    }

    public final void onBackupFailed(LogEvent logevent)
    {
        BackupSource2 connectioninfo = RestoreJob.getContext(owner).getConnectionInfo();
        String s = connectioninfo.getUserName();
        String s1 = connectioninfo.getPassword();

        String s2 = logevent.toString();

        new PurgeProgressTask(s, s1, RestoreJob.getProfile(owner).getBackupSetId(), RestoreJob.getDateText(owner), s2, RestoreJob.getContext(owner)).execute(RestoreJob.getLogger(owner));
    }

    public final void onBackupProgress(LogEvent logevent)
    {
        RestoreJob.setCancelled(owner, true);
    }

    public final void onBackupWarned(LogEvent logevent)
    {
        RestoreJob.setCancelled(owner, true);
    }

    public final void onBackupPaused(LogEvent logevent)
    {
        RestoreJob.setCancelled(owner, true);
    }

    public final void onBackupResumed(LogEvent logevent)
    {
        RestoreJob.setCancelled(owner, true);
    }

    public final void doCompleted(LogEvent logevent)
    {
        RestoreJob.getSession(owner).logInfo(logevent.toString());
    }
}
