/*
 * Log listener that sets its owning backup job's stopped flag to true through
 * BackupJob5.setStopped whenever a progress or warning event arrives.
 */
package unnamed;

class ActionHandler4 extends LogListenerAdapter
{
    private final BackupJob5 owner;

    ActionHandler4(BackupJob5 owner)
    {
        this.owner = owner;
    }

    public final void onBackupProgress(LogEvent e)
    {
        BackupJob5.setStopped(owner, true);
    }

    public final void onBackupWarned(LogEvent e)
    {
        BackupJob5.setStopped(owner, true);
    }
}
