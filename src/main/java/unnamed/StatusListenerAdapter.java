/*
 * Turns log events into flags on the owning BackupSetDispatcher. Resumed, warned and progress
 * events all set quota-exceeded, aborted sets finished, and each handler then wakes the owner's
 * sleeper.
 */
package unnamed;

class StatusListenerAdapter extends LogListenerAdapter
{
    private final BackupSetDispatcher owner;
    StatusListenerAdapter(BackupSetDispatcher owner)
    {
        this.owner = owner;
    }

    public void onBackupResumed(LogEvent logEvent)
    {
        BackupSetDispatcher.setQuotaExceeded(this.owner, true);
        // The flag is set before the wake-up, so whatever is woken already sees it.
        BackupSetDispatcher.getSleeper(this.owner).wakeUp();
    }

    public void onBackupWarned(LogEvent logEvent)
    {
        BackupSetDispatcher.setQuotaExceeded(this.owner, true);
        BackupSetDispatcher.getSleeper(this.owner).wakeUp();
    }

    public void onBackupProgress(LogEvent logEvent)
    {
        BackupSetDispatcher.setQuotaExceeded(this.owner, true);
        BackupSetDispatcher.getSleeper(this.owner).wakeUp();
    }

    public void onBackupAborted(LogEvent logEvent)
    {
        BackupSetDispatcher.setFinished(this.owner, true);
        BackupSetDispatcher.getSleeper(this.owner).wakeUp();
    }
}
