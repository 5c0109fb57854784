/*
 * Polls every five seconds whether the owning session has been idle longer than its source's
 * timeout. When it has, the watcher fires an error event, disconnects the session and leaves the
 * loop. It also stops when stop is called or the owner is closed or stopped, and in every case it
 * then reports completion as a debug event.
 */
package unnamed;

/**
 * @summary Provide idle timeout connection monitoring
 */
class TimeoutWatcher implements Runnable
{

    private final IxSessionBase owner;
    private FileList sleeper;
    private boolean running;
    private String threadName;

    /**
     * Constructor of <code>TimeoutWatcher</code>
     */
    TimeoutWatcher(IxSessionBase owner)
    {
        this.owner = owner;
        this.sleeper = new FileList();
        this.running = true;
    }

    /**
     * run(): checking the connection timeout
     */
    public final void run()
    {
        threadName = Thread.currentThread().getName();
        while (running && !owner.closed && !owner.stopped)
        {
            // lastActive is subtracted from the current time in milliseconds, so getTimeout is
            // compared in milliseconds too.
            if ((System.currentTimeMillis() - owner.lastActive) > owner.source.getTimeout())
            {
                BackupException3 exception = new BackupException3(threadName + " Timeout!!");
                owner.handler.fireErrorEvent(exception);
                owner.disconnect();
                break;
            }
            sleeper.sleep(5000L);
        }
        owner.handler.fireDebugEvent(threadName + " Completed");
    }

    /**
     * Stop the timeout watcher.
     */
    public final void stop()
    {
        this.running = false;
        this.sleeper.wakeUp();
    }
}
