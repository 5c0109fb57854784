package unnamed;

/**
 * Only progress and warning events react, and both just mark the monitor frame dirty.
 */
class ActionHandler4 extends LogListenerAdapter
{
    private final BackupMonitorFrame owner;

    ActionHandler4(BackupMonitorFrame owner)
    {
        this.owner = owner;
    }

    public final void onBackupProgress(LogEvent e)
    {
        BackupMonitorFrame.setDirty(owner, true);
    }

    public final void onBackupWarned(LogEvent e)
    {
        BackupMonitorFrame.setDirty(owner, true);
    }
}
