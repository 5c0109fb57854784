package unnamed;

import java.util.ArrayList;

/**
 * The progress of a restore: totals, the current file and messages. Each change goes to the
 * RestoreListeners as a LogEvent.
 */
public class RestoreProgress
{
    private final ArrayList listeners = new ArrayList();
    private IOProgressListener ioListener;

    public final void addListener(RestoreListener listener)
    {
        listeners.add(listener);
    }

    public final void setListener(IOProgressListener listener)
    {
        ioListener = listener;
    }

    /** Where the download of the current file reports its bytes. */
    public final IOProgressListener getListener()
    {
        return ioListener;
    }

    private final void fire(int kind, Object data)
    {
        LogEvent e = new LogEvent(this, data);
        for (int i = 0; i < listeners.size(); i++)
        {
            RestoreListener l = (RestoreListener) listeners.get(i);
            switch (kind)
            {
                case 0: l.doStartRestore(e); break;
                case 1: l.doStopRestore(e); break;
                case 2: l.doSetTotalSize(e); break;
                case 3: l.doSetTotalFileNo(e); break;
                case 4: l.doSetCurrentFileSize(e); break;
                case 5: l.doSetCurrentFilename(e); break;
                case 6: l.doSetCurrentFileNo(e); break;
                case 7: l.doSetCurrentDownloadSize(e); break;
                case 8: l.doSetSaveTo(e); break;
                default: l.doShowStatus(e); break;
            }
        }
    }

    public final void logStart(String message) { fire(0, message); }
    public final void logEnd(String message) { fire(9, message); }
    public final void logMessage(String message) { fire(9, message); }
    public final void logMessage(Exception e) { fire(9, e); }
    public final void showMessage(String message) { fire(9, message); }
    public final void showMessage(Exception e) { fire(9, e); }

    /** Asks the listeners to stop the restore. */
    public final void stopRestore() { fire(1, null); }

    public final void setTotalSize(Long size) { fire(2, size); }
    public final void setFileCount(Integer count) { fire(3, count); }
    public final void setSize(Long size) { fire(4, size); }
    public final void setCurrentSize(Long size) { fire(4, size); }
    public final void clearCurrentSize(Long size) { fire(4, new Long(0)); }
    public final void setFilePath(String path) { fire(5, path); }
    public final void setCurrentFile(String path) { fire(5, path); }
    public final void clearCurrentFile(String path) { fire(5, ""); }
    public final void setCurrentIndex(Integer index) { fire(6, index); }
    public final void setFileIndex(Integer index) { fire(6, index); }
    public final void resetCount() { fire(7, new Long(0)); }
    public final void setCount(Long count) { fire(7, count); }
    public final void setJob(String path) { fire(8, path); }
    public final void setCurrentSource(String path) { fire(8, path); }
}
