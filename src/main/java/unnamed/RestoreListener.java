package unnamed;

import java.util.EventListener;

/**
 * Listener of a restore's RestoreProgress.
 */
public interface RestoreListener extends EventListener
{
    public void doStartRestore(LogEvent logevent);

    public void doStopRestore(LogEvent logevent);

    public void doFileDownloaded(LogEvent logevent);

    public void doSetTotalSize(LogEvent logevent);

    public void doSetTotalFileNo(LogEvent logevent);

    public void doSetTotalDownloadSize(LogEvent logevent);

    public void doSetCurrentFileSize(LogEvent logevent);

    public void doSetCurrentFilename(LogEvent logevent);

    public void doSetCurrentFileNo(LogEvent logevent);

    public void doSetCurrentDownloadSize(LogEvent logevent);

    public void doSetSaveTo(LogEvent logevent);

    public void doShowStatus(LogEvent logevent);
}
