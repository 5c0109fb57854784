/*
 * Handles the log events of a BackupJob2 owner. Info, warning, error and completion events go to
 * the owner's log writer. Started and skipped events build a BackupTask3, and failed events an
 * OracleLogErrorRequest, each from the connection's login and password, the job's backup set id,
 * the start time text and the event text. That report is then executed with the owner's event
 * sink. Progress, warned, paused and resumed events only call setFinished with true.
 */
package unnamed;

class ReportEventListener extends LogListenerAdapter {
  private final BackupJob2 owner;
  ReportEventListener(BackupJob2 owner) { this.owner = owner; }
  /**
   * Logs the event's toString as its text, as doLogWarn and doCompleted also do.
   */
  public final void doLogInfo(LogEvent event) { BackupJob2.getLogWriter(owner).info(event.toString()); }
  public final void doLogWarn(LogEvent event) { BackupJob2.getLogWriter(owner).warn(event.toString()); }
  public final void doLogError(LogEvent event) {
    Object object = event.getDetail();
    // An Exception detail with a message logs only that message; any other detail falls back to
    // the event's own text.
    String msg = ( object instanceof Exception && ((Exception)object).getMessage() != null ) ? ((Exception)object).getMessage() : event.toString();
    BackupJob2.getLogWriter(owner).error(msg);
  }
  /**
   * Every call creates and executes a new report, so repeated start events send repeated reports.
   */
  public final void onBackupStarted(LogEvent event) {
    BackupSource2 connInfo = BackupJob2.getOwner(owner).getConnectionInfo();
    String loginName = connInfo.getLoginName();
    String password = connInfo.getPassword();
    String message = event.toString();
    // Login and password come from the connection info, and the connection itself is also handed to the
    // report.
    BackupTask3 report = new BackupTask3(loginName, password, BackupJob2.getJob(owner).getBackupSetId(), BackupJob2.getStartTimeText(owner), message, 
        BackupJob2.getOwner(owner));
    report.execute(BackupJob2.getEventSink(owner));
  }
  /**
   * Builds the same report as onBackupStarted; only the event text differs.
   */
  public final void onBackupSkipped(LogEvent event) {
    BackupSource2 connInfo = BackupJob2.getOwner(owner).getConnectionInfo();
    String loginName = connInfo.getLoginName();
    String password = connInfo.getPassword();
    String message = event.toString();
    BackupTask3 report = new BackupTask3(loginName, password, BackupJob2.getJob(owner).getBackupSetId(), BackupJob2.getStartTimeText(owner), message, 
        BackupJob2.getOwner(owner));
    report.execute(BackupJob2.getEventSink(owner));
  }
  /**
   * Takes the same six arguments as the started and skipped reports but builds a different request
   * type.
   */
  public final void onBackupFailed(LogEvent event) {
    BackupSource2 connInfo = BackupJob2.getOwner(owner).getConnectionInfo();
    String loginName = connInfo.getLoginName();
    String password = connInfo.getPassword();
    String message = event.toString();
    OracleLogErrorRequest report = new OracleLogErrorRequest(loginName, password, BackupJob2.getJob(owner).getBackupSetId(), BackupJob2.getStartTimeText(owner), message, 
        BackupJob2.getOwner(owner));
    report.execute(BackupJob2.getEventSink(owner));
  }
  public final void onBackupProgress(LogEvent event) { BackupJob2.setFinished(owner, true); }
  public final void onBackupWarned(LogEvent event) { BackupJob2.setFinished(owner, true); }
  public final void onBackupPaused(LogEvent event) { BackupJob2.setFinished(owner, true); }
  public final void onBackupResumed(LogEvent event) { BackupJob2.setFinished(owner, true); }
  public final void doCompleted(LogEvent event) { BackupJob2.getLogWriter(owner).info(event.toString()); }
}
