/*
 * Log listener whose four callbacks, for progress, warning, pause and resume events, each set
 * LotusNotesBackup's static stopped flag to true, whatever the event holds.
 */
package unnamed;

class StateFlagListener extends LogListenerAdapter
{
    StateFlagListener(LotusNotesBackup owner)
    {
        this.owner = owner;
    }

    public final void onBackupProgress(LogEvent evt)
    {
        LotusNotesBackup.setStopped(true);
    }

    public final void onBackupWarned(LogEvent evt)
    {
        LotusNotesBackup.setStopped(true);
    }

    public final void onBackupPaused(LogEvent evt)
    {
        LotusNotesBackup.setStopped(true);
    }

    public final void onBackupResumed(LogEvent evt)
    {
        LotusNotesBackup.setStopped(true);
    }

    private final LotusNotesBackup owner;
}
