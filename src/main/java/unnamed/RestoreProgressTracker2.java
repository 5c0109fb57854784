/*
 * Receives restore events as a RestoreEventAdapter, but every handler here has an empty body, so
 * no event changes its state. The constructor stores the owning BackgroundTask and records the
 * creation time. It also sets the size, count and download counters to zero and the name and
 * target strings to empty.
 */
package unnamed;

class RestoreProgressTracker2 extends RestoreEventAdapter
{
    private long startTime;
    private long totalSize;
    private long totalFileNo;
    private long totalDownloadSize;
    private long currentFileSize;
    private long currentFileNo;
    private long currentDownloadSize;
    private long startDownloadSize;
    private long lastDownloadSize;
    private String currentFilename;
    private String saveTo;
    private final BackgroundTask owner;

    // -- constructor RestoreProgressTracker2
    RestoreProgressTracker2(BackgroundTask owner)
    {
        this.owner = owner;
        // Milliseconds since the epoch, taken when the tracker is built rather than at
        // doStartRestore.
        this.startTime = System.currentTimeMillis();
        this.totalSize = 0;
        this.totalFileNo = 0;
        this.totalDownloadSize = 0;
        this.currentFileSize = 0;
        this.currentFileNo = 0;
        this.currentDownloadSize = 0;
        this.startDownloadSize = 0;
        this.lastDownloadSize = 0;
        this.currentFilename = "";
        this.saveTo = "";
    }

    // ---------------------------------------------------------------
    // Event Handler Section
    // ---------------------------------------------------------------

    public final void doStartRestore(LogEvent event)
    {
    }

    public final void doStopRestore(LogEvent event)
    {
    }

    /**
     * Overrides with an empty body, so a downloaded-file event is accepted and ignored here.
     */
    public final void doFileDownloaded(LogEvent event)
    {
    }

    public final void doSetTotalSize(LogEvent event)
    {
    }

    public final void doSetTotalFileNo(LogEvent event)
    {
    }

    public final void doSetTotalDownloadSize(LogEvent event)
    {
    }

    public final void doSetCurrentFileSize(LogEvent event)
    {
    }

    public final void doSetCurrentFilename(LogEvent event)
    {
    }

    public final void doSetCurrentFileNo(LogEvent event)
    {
    }

    public final void doSetCurrentDownloadSize(LogEvent event)
    {
    }

    public final void doSetSaveTo(LogEvent event)
    {
    }

    /**
     * Event to show the status
     */
    public final void doShowStatus(LogEvent event)
    {
    }
}
