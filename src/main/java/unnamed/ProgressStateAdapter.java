/*
 * Log listener whose four backup callbacks, for pause, resume, warning and progress, each set
 * LocalBackupTreeNode's static cancelled flag to true. The event itself is ignored, so any of the
 * four has the same effect.
 */
package unnamed;

class ProgressStateAdapter
    extends LogListenerAdapter
{
    ProgressStateAdapter(LocalBackupTreeNode target)
    {
        this.target = target;
    }

    public final void onBackupPaused(LogEvent evt)
    {
        LocalBackupTreeNode.setCancelled(true);
    }

    public final void onBackupResumed(LogEvent evt)
    {
        LocalBackupTreeNode.setCancelled(true);
    }

    public final void onBackupWarned(LogEvent evt)
    {
        LocalBackupTreeNode.setCancelled(true);
    }

    public final void onBackupProgress(LogEvent evt)
    {
        LocalBackupTreeNode.setCancelled(true);
    }

    private final LocalBackupTreeNode target;
}
