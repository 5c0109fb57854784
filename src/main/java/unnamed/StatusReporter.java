package unnamed;

import java.util.EventListener;
import java.util.Vector;

/**
 * The status of a decrypt run: the file being decrypted, its size, the bytes done, and the log
 * lines. Each change is sent to the registered DecryptListeners. The decrypt classes name the
 * same few calls differently; those names are kept as one-line forms.
 */
public class StatusReporter
{
    private final Vector listeners = new Vector();

    private String fileName = "";
    private String filePath = "";
    private long fileSize = 0;
    private long fileProgress = 0;

    public final void addListener(EventListener l)
    {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public final void removeListener(EventListener l)
    {
        listeners.remove(l);
    }

    private final void fire(int kind, Object data)
    {
        LogEvent e = new LogEvent(this, data);
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++)
        {
            if (!(all[i] instanceof DecryptListener)) continue;
            DecryptListener l = (DecryptListener)all[i];
            if (kind == 0) l.doLogMessage(e);
            else if (kind == 1) l.doProgress(e);
            else l.doStopDecrypt(e);
        }
    }

    /** A log line; for an exception its message. */
    public final void message(Object msg)
    {
        fire(0, msg);
    }

    /** Asks the running decrypt to stop before its next file and block. */
    public final void stop()
    {
        fire(2, null);
    }

    public final String getFileName() { return fileName; }
    public final long getFileSize() { return fileSize; }
    public final long getFileProgress() { return fileProgress; }

    public final void setFileName(String name) { fileName = name; fire(1, name); }
    public final void setFilePath(String path) { filePath = path; fire(1, path); }
    public final void setSize(Long size) { fileSize = size.longValue(); fire(1, size); }
    public final void setFileCount(Long count) { fire(1, count); }
    public final void setFileProgress(Long done) { fileProgress = done.longValue(); fire(1, done); }
    public final void setTotalProgress(Long done) { fire(1, done); }

    // The names the callers use ----------------------------------------------------------------

    public final void setTargetPath(String path) { setFilePath(path); }
    public final void setFileSize(Long size) { setSize(size); }
    public final void log(String msg) { message(msg); }
    public final void log(Exception e) { message(e); }
    public final void logMessage(String msg) { message(msg); }
    public final void reportMessage(String msg) { message(msg); }
    public final void reportMessage(Exception e) { message(e); }
    public final void reportError(String msg) { message(msg); }
    public final void start(String msg) { message(msg); }
    public final void logStart(String msg) { message(msg); }
    public final void finish(String msg) { message(msg); }
    public final void logEnd(String msg) { message(msg); }
    public final void fileCompleted(String path) { message(path); }
    public final void reportRestored(String path) { message(path); }

    /** The message of key, then the file it is about. */
    public final void reportStatus(String key)
    {
        message(AppContext.getResources().getMessage(key) + " " + filePath);
    }
}
