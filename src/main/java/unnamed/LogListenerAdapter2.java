/*
 * Relays a BackupJob4's events. While the job is running, info, warning and error events go to the
 * job's archive log, and warnings are also handed to the inherited logEvent. Started, skipped and
 * failed events become reports sent to the server. The progress, warned, paused and resumed
 * handlers all wake both job queues and set the cancelled flag, whatever the running state.
 * doCompleted writes to the archive log without checking whether the job is running.
 */
package unnamed;

class LogListenerAdapter2 extends LogListenerAdapter
{
  private final BackupJob4 owner;

  LogListenerAdapter2(BackupJob4 owner)
  {
    this.owner = owner;
  }

  public final void doLogInfo(LogEvent event)
  {
    // Events that arrive while the job is not running are dropped.
    if (!BackupJob4.isRunning(owner))
      return;

    BackupJob4.getArchive(owner).logInfo(event.toString());
  }

  public final void doLogWarn(LogEvent event)
  {
    if (!BackupJob4.isRunning(owner))
      return;

    BackupJob4.getArchive(owner).logWarn(event.toString());

    logEvent(event);
  }

  public final void doLogError(LogEvent event)
  {
    if (!BackupJob4.isRunning(owner))
      return;

    Object data = event.getData();
    // Uses the exception's message when the event carries an exception with one, and the event
    // text otherwise.
    String errorMsg = (data instanceof Exception && ((Exception)data).getMessage() != null) ?
                      ((Exception)data).getMessage() :
                      event.toString();
    BackupJob4.getArchive(owner).logError(errorMsg);
  }

  public final void onBackupStarted(LogEvent event)
  {
    if (!BackupJob4.isRunning(owner))
      return;

    // targetAddress holds the login name and targetPort the password; both go to the report as its
    // first two arguments.
    BackupSource2 connInfo = BackupJob4.getContext(owner).getConnectionInfo();
    String targetAddress    = connInfo.getLoginName();
    String targetPort       = connInfo.getPassword();
    String message          = event.toString();

    // A new report object is built for each event and sent through the job's reporter, tagged with
    // the set id and the job's date string.
    new MySqlLogFile(targetAddress,
                     targetPort,
                     BackupJob4.getBackupSet(owner).getBackupSetId(),
                     BackupJob4.getDateString(owner),
                     message,
                     BackupJob4.getContext(owner)).sendStartReport(BackupJob4.getReporter(owner));
  }

  public final void onBackupSkipped(LogEvent event)
  {
    if (!BackupJob4.isRunning(owner))
      return;

    BackupSource2 connInfo = BackupJob4.getContext(owner).getConnectionInfo();
    String targetAddress    = connInfo.getLoginName();
    String targetPort       = connInfo.getPassword();
    String message          = event.toString();

    new VerifyProgressTask(targetAddress,
                           targetPort,
                           BackupJob4.getBackupSet(owner).getBackupSetId(),
                           BackupJob4.getDateString(owner),
                           message,
                           BackupJob4.getContext(owner)).sendSkipReport(BackupJob4.getReporter(owner));
  }

  public final void onBackupFailed(LogEvent event)
  {
    if (!BackupJob4.isRunning(owner))
      return;

    BackupSource2 connInfo = BackupJob4.getContext(owner).getConnectionInfo();
    String targetAddress    = connInfo.getLoginName();
    String targetPort       = connInfo.getPassword();
    String message          = event.toString();

    new PurgeProgressTask(targetAddress,
                           targetPort,
                           BackupJob4.getBackupSet(owner).getBackupSetId(),
                           BackupJob4.getDateString(owner),
                           message,
                           BackupJob4.getContext(owner)).sendFailureReport(BackupJob4.getReporter(owner));
  }

  /**
   * Wakes any thread sleeping on the output queue and then the input queue, and sets cancelled to
   * true; the three handlers below do exactly the same.
   */
  public final void onBackupProgress(LogEvent event)
  {
    BackupJob4.getOutputQueue(owner).wakeUp();
    BackupJob4.getInputQueue(owner).wakeUp();
    BackupJob4.setCancelled(owner, true);
  }

  public final void onBackupWarned(LogEvent event)
  {
    BackupJob4.getOutputQueue(owner).wakeUp();
    BackupJob4.getInputQueue(owner).wakeUp();
    BackupJob4.setCancelled(owner, true);
  }

  public final void onBackupPaused(LogEvent event)
  {
    BackupJob4.getOutputQueue(owner).wakeUp();
    BackupJob4.getInputQueue(owner).wakeUp();
    BackupJob4.setCancelled(owner, true);
  }

  public final void onBackupResumed(LogEvent event)
  {
    BackupJob4.getOutputQueue(owner).wakeUp();
    BackupJob4.getInputQueue(owner).wakeUp();
    BackupJob4.setCancelled(owner, true);
  }

  public final void doCompleted(LogEvent event)
  {
    // No running check here, so completion is logged even after the job has stopped.
    BackupJob4.getArchive(owner).logInfo(event.toString());
  }
}
