/*
 * Reacts to backup log events for a MySqlBackupThread, reading and changing its state only through
 * that class's static accessors. Info, warning and error events go to the job's progress monitor;
 * started, skipped and failed events become reports built from the connection's login name and
 * password, the backup set id and name, and the event text. The progress, warned, paused and
 * resumed callbacks each flush the owner's output and error buffers and then mark it cancelled.
 */
package unnamed;

/**
 * Forwards backup log events to the owner's progress monitor and reports. Every handler except the
 * flush-and-cancel ones and doCompleted does nothing once the owner is no longer running, and the
 * reports to the server's log of the job are not sent for a Local Copy run.
 */
class LogEventHandler extends LogListenerAdapter {
    private final MySqlBackupThread owner;

    LogEventHandler(final MySqlBackupThread owner) {
        this.owner = owner;
    }

    public final void doLogInfo(final LogEvent event) {
        if (!MySqlBackupThread.isRunning(owner))
            return;

        MySqlBackupThread.getProgressMonitor(owner).logInfo(event.toString());
    }

    public final void doLogWarn(final LogEvent event) {
        if (!MySqlBackupThread.isRunning(owner))
            return;

        final BackupJobLogger progressMonitor = MySqlBackupThread.getProgressMonitor(owner);
        progressMonitor.logWarn(event.toString());

        // Besides the progress monitor, the warning is also handed to the inherited logEvent.
        logEvent(event);
    }

    public final void doLogError(final LogEvent event) {
        if (!MySqlBackupThread.isRunning(owner))
            return;

        final BackupJobLogger progressMonitor = MySqlBackupThread.getProgressMonitor(owner);
        final Object o = event.getData();
        // For exception data with a message only that message is logged. Any other data falls
        // back to the event text.
        String message = o instanceof Exception && ((Exception) o).getMessage() != null ? ((Exception) o).getMessage() : event.toString();
        // Example: exception data whose getMessage returns "disk full" logs just "disk full"; an
        // exception with a null message, or a plain String as data, logs event.toString() instead.
        progressMonitor.logError(message);
    }

    public final void onBackupStarted(final LogEvent event) {
        if (!MySqlBackupThread.isRunning(owner) || MySqlBackupThread.isLocalCopy(owner))
            return;

        // Connection info is read from the owner's context on each event, so a later report picks
        // up whatever the context holds at that time.
        final BackupSource2 connectionInfo = MySqlBackupThread.getContext(owner).getConnectionInfo();
        final String registeredUsername = connectionInfo.getLoginName();
        final String rpsServer = connectionInfo.getPassword();

        final String backupLogMessage = event.toString();

        final BackupStartedReport msgMgr = new BackupStartedReport(registeredUsername, rpsServer,
                MySqlBackupThread.getSourceConfig(owner).getBackupSetId(), MySqlBackupThread.getBackupSetName(owner),
                backupLogMessage, MySqlBackupThread.getContext(owner));
        // The report is sent with the owner's progress monitor state; the skipped report below
        // follows the same steps with BackupSkippedReport.
        msgMgr.send(MySqlBackupThread.getProgressMonitorState(owner));
    }

    public final void onBackupSkipped(final LogEvent event) {
        if (!MySqlBackupThread.isRunning(owner) || MySqlBackupThread.isLocalCopy(owner))
            return;

        final BackupSource2 connectionInfo = MySqlBackupThread.getContext(owner).getConnectionInfo();
        final String registeredUsername = connectionInfo.getLoginName();
        final String rpsServer = connectionInfo.getPassword();

        final String backupLogMessage = event.toString();

        final BackupSkippedReport msgMgr = new BackupSkippedReport(registeredUsername, rpsServer, MySqlBackupThread
                .getSourceConfig(owner).getBackupSetId(), MySqlBackupThread.getBackupSetName(owner), backupLogMessage,
                MySqlBackupThread.getContext(owner));

        msgMgr.send(MySqlBackupThread.getProgressMonitorState(owner));
    }

    public final void onBackupFailed(final LogEvent event) {
        if (!MySqlBackupThread.isRunning(owner) || MySqlBackupThread.isLocalCopy(owner))
            return;

        final BackupSource2 connectionInfo = MySqlBackupThread.getContext(owner).getConnectionInfo();
        final String registeredUsername = connectionInfo.getLoginName();
        final String rpsServer = connectionInfo.getPassword();

        final String backupLogMessage = event.toString();

        final ErrorLogFile msgMgr = new ErrorLogFile(registeredUsername, rpsServer, MySqlBackupThread
                .getSourceConfig(owner).getBackupSetId(), MySqlBackupThread.getBackupSetName(owner), backupLogMessage,
                MySqlBackupThread.getContext(owner));

        // Unlike the started and skipped reports, the failure report goes out through
        // ErrorLogFile.write instead of send.
        msgMgr.write(MySqlBackupThread.getProgressMonitorState(owner));
    }

    public final void onBackupProgress(final LogEvent event) {
        // Flush the buffers
        MySqlBackupThread.getOutputBuffer(owner).flush();
        MySqlBackupThread.getErrorBuffer(owner).flush();

        MySqlBackupThread.setCancelled(owner, true);
    }

    public final void onBackupWarned(final LogEvent event) {
        // Flush the buffers
        MySqlBackupThread.getOutputBuffer(owner).flush();
        MySqlBackupThread.getErrorBuffer(owner).flush();

        MySqlBackupThread.setCancelled(owner, true);
    }

    public final void onBackupPaused(final LogEvent event) {
        // Flush the buffers
        MySqlBackupThread.getOutputBuffer(owner).flush();
        MySqlBackupThread.getErrorBuffer(owner).flush();

        MySqlBackupThread.setCancelled(owner, true);
    }

    public final void onBackupResumed(final LogEvent event) {
        // Flush the buffers
        MySqlBackupThread.getOutputBuffer(owner).flush();
        MySqlBackupThread.getErrorBuffer(owner).flush();

        MySqlBackupThread.setCancelled(owner, true);
    }

    public final void doCompleted(final LogEvent event) {
    	MySqlBackupThread.getProgressMonitor(owner).logInfo(event.toString());
    }

}
