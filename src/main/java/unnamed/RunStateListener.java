/*
 * Log listener that marks its owning job as cancelled through BackupJob3.setCancelled on both
 * progress and warning events.
 */
package unnamed;

class RunStateListener
    extends LogListenerAdapter
{
    RunStateListener(BackupJob3 parent)
    {
        this.owner = parent;
    }

    public final void onBackupProgress(LogEvent e)
    {
        BackupJob3.setCancelled(this.owner, true);
    }

    public final void onBackupWarned(LogEvent e)
    {
        BackupJob3.setCancelled(this.owner, true);
    }

    private final BackupJob3 owner;
}
