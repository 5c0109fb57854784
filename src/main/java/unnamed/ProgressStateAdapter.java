package unnamed;

class ProgressStateAdapter
    extends LogListenerAdapter
{
    ProgressStateAdapter(LocalBackupTreeNode target)
    {
        this.target = target;
    }

    public final void onPauseRequested(LogEvent evt)
    {
        LocalBackupTreeNode.setCancelled(true);
    }

    public final void onResumeRequested(LogEvent evt)
    {
        LocalBackupTreeNode.setCancelled(true);
    }

    public final void onCancelRequested(LogEvent evt)
    {
        LocalBackupTreeNode.setCancelled(true);
    }

    public final void onCloseRequested(LogEvent evt)
    {
        LocalBackupTreeNode.setCancelled(true);
    }

    private final LocalBackupTreeNode target;
}
