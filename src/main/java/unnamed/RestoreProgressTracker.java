package unnamed;

/**
 * Keeps what a restore reports and shows it in the restore dialog, which a PollingTask refreshes
 * until the stop time is set. Messages are shown at once.
 */
class RestoreProgressTracker extends RestoreEventAdapter
{
    private final ActionController view;
    private long stopTime = 0L;
    private int fileCount = 0;
    private int fileIndex = 0;
    private long fileSize = 0;
    private long downloaded = 0;
    private String fileName = "";

    RestoreProgressTracker(ActionController view)
    {
        this.view = view;
    }

    public final void doSetTotalFileNo(LogEvent e) { fileCount = ((Integer) e.getData()).intValue(); }
    public final void doSetCurrentFileNo(LogEvent e) { fileIndex = ((Integer) e.getData()).intValue(); }
    public final void doSetCurrentFileSize(LogEvent e) { fileSize = ((Long) e.getData()).longValue(); }
    public final void doSetCurrentDownloadSize(LogEvent e) { downloaded = ((Long) e.getData()).longValue(); }
    public final void doSetCurrentFilename(LogEvent e) { fileName = (String) e.getData(); }
    public final void doShowStatus(LogEvent e) { view.addMessage(e.toString()); }

    /** Shows the current file and how much of it has come. */
    final void refreshStatus()
    {
        int percent = (fileSize <= 0) ? 0 : (int) Math.min(100, downloaded * 100 / fileSize);
        view.showProgress(fileName, fileIndex, fileCount, percent);
    }

    static final void setStopTime(RestoreProgressTracker tracker, long time) { tracker.stopTime = time; }
    static final long getStopTime(RestoreProgressTracker tracker) { return tracker.stopTime; }
    static final ActionController getView(RestoreProgressTracker tracker) { return tracker.view; }
}
