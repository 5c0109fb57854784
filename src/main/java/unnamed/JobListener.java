/*
 * Listener contract for the life cycle of a backup job. Its ten callbacks cover queueing, start,
 * pause, resume, finish, failure, cancellation, skipping, retry and progress, and each receives
 * the job's BackupEventData.
 */
package unnamed;

import java.util.EventListener;

public interface JobListener
    extends EventListener
{
    public abstract void onJobQueued(BackupEventData backupEventData);

    public abstract void onJobStarted(BackupEventData backupEventData);

    public abstract void onJobPaused(BackupEventData backupEventData);

    public abstract void onJobResumed(BackupEventData backupEventData);

    public abstract void onJobFinished(BackupEventData backupEventData);

    public abstract void onJobFailed(BackupEventData backupEventData);

    public abstract void onJobCancelled(BackupEventData backupEventData);

    public abstract void onJobSkipped(BackupEventData backupEventData);

    public abstract void onJobRetried(BackupEventData backupEventData);

    public abstract void onJobProgress(BackupEventData backupEventData);
}
