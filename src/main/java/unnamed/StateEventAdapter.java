/*
 * Log listener that marks its owning FileListComparer as aborted whenever a progress, warning,
 * pause or resume event arrives, passing the owner to a static setter.
 */
package unnamed;

class StateEventAdapter extends LogListenerAdapter
{
    private final FileListComparer owner;

    StateEventAdapter(FileListComparer owner)
    {
        this.owner = owner;
    }

    public final void onBackupProgress(LogEvent evt)
    {
        FileListComparer.setAborted(this.owner, true);
    }

    public final void onBackupWarned(LogEvent evt)
    {
        FileListComparer.setAborted(this.owner, true);
    }

    public final void onBackupPaused(LogEvent evt)
    {
        FileListComparer.setAborted(this.owner, true);
    }

    public final void onBackupResumed(LogEvent evt)
    {
        FileListComparer.setAborted(this.owner, true);
    }
}
