package unnamed;

/**
 * Forwards log events to the owner's logger and turns start, skip and failure events into reports
 * sent to the owner's report directory.
 */
class ReportEventListener extends LogListenerAdapter {
  private final BackupWindow owner;
  ReportEventListener(BackupWindow owner) { this.owner = owner; }
  public final void doLogInfo(LogEvent event) { BackupWindow.getLogger(owner).info(event.toString()); }
  public final void doLogWarn(LogEvent event) { BackupWindow.getLogger(owner).warn(event.toString()); }
  public final void doLogError(LogEvent event) {
    Object object = event.getDetail();
    // An Exception detail logs only its message; any other detail falls back to the event's own
    // text.
    String msg = ( object instanceof Exception ) ? ((Exception)object).getMessage() : event.toString();
    BackupWindow.getLogger(owner).error(msg);
  }
  public final void onBackupStarted(LogEvent event) {
    BackupSource2 connInfo = BackupWindow.getConnection(owner).getInfo();
    String server = connInfo.getLoginName();
    String client = connInfo.getPassword();
    String message = event.toString();
    // Login and password come from the connection info, and the connection itself is also handed to the
    // report.
    StartedReport report = new StartedReport(server, client, BackupWindow.getBackupSet(owner).getLocation(), BackupWindow.getReportStorage(owner), message, 
        BackupWindow.getConnection(owner));
    report.send(BackupWindow.getReportDir(owner));
  }
  public final void onBackupSkipped(LogEvent event) {
    BackupSource2 connInfo = BackupWindow.getConnection(owner).getInfo();
    String server = connInfo.getLoginName();
    String client = connInfo.getPassword();
    String message = event.toString();
    SkippedReport report = new SkippedReport(server, client, BackupWindow.getBackupSet(owner).getLocation(), BackupWindow.getReportStorage(owner), message, 
        BackupWindow.getConnection(owner));
    report.send(BackupWindow.getReportDir(owner));
  }
  public final void onBackupFailed(LogEvent event) {
    BackupSource2 connInfo = BackupWindow.getConnection(owner).getInfo();
    String server = connInfo.getLoginName();
    String client = connInfo.getPassword();
    String message = event.toString();
    FailedReport report = new FailedReport(server, client, BackupWindow.getBackupSet(owner).getLocation(), BackupWindow.getReportStorage(owner), message, 
        BackupWindow.getConnection(owner));
    report.send(BackupWindow.getReportDir(owner));
  }
  /**
   * These four events only set the owner's finished flag to true; they log nothing and send no
   * report.
   */
  public final void onBackupProgress(LogEvent event) { BackupWindow.setFinished(owner, true); }
  public final void onBackupWarned(LogEvent event) { BackupWindow.setFinished(owner, true); }
  public final void onBackupPaused(LogEvent event) { BackupWindow.setFinished(owner, true); }
  public final void onBackupResumed(LogEvent event) { BackupWindow.setFinished(owner, true); }
  public final void doCompleted(LogEvent event) { BackupWindow.getLogger(owner).info(event.toString()); }
}
