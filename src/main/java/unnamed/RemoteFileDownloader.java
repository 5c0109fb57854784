/*
 * Fetches the remote file list for a backup job and loads it into the job's root node, reaching
 * the job's state through BackupJob4's static accessors. Each attempt rebuilds the list command
 * from the current login, and after a failure it warns, then pauses on the job's input queue
 * before the next try.
 */
package unnamed;

import java.io.InputStream;

class RemoteFileDownloader implements Runnable
{
    private final BackupJob4 job;

    RemoteFileDownloader(BackupJob4 job)
    {
        this.job = job;
    }

    public final void run()
    {
        BackupJob4.getReporter(this.job).logInfo(BackupJob4.getRes(this.job).xm("BS_START_DOWNLOAD_REMOTE_FILES"));
        // At most 72 attempts; a successful load returns at once, so the fatal log below follows
        // only the last failure.
        for (int i = 0; i < 72L; i++)
            try
            {
                BackupSource2 bs = BackupJob4.getContext(this.job).getBackupSource();

                String loginName = bs.getLoginName();
                String password = bs.getPassword();

                FileListCommand command = new FileListCommand(loginName, password, BackupJob4.getBackupSet(this.job).getBackupSetId(), BackupJob4.getDateString(this.job), BackupJob4.getStats(this.job).getValue(), BackupJob4.getContext(this.job));

                InputStream in = command.send();

                InputStream inputStream = new ProgressStream(in);
                try
                {
                    BackupJob4.getRootNode(this.job).readFrom(inputStream);
                }
                finally
                {
                    // Closed even when readFrom throws.
                    inputStream.close();
                }

                BackupJob4.getReporter(this.job).logInfo(BackupJob4.getRes(this.job).xm("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
                return;
            }
            catch (Exception e)
            {
                // The exception message is passed through the resource lookup, then logged and
                // reported as a warning.
                BackupJob4.getReporter(this.job).logWarning(BackupJob4.getRes(this.job).xm(e.getMessage()));

                BackupJob4.getReporter(this.job).reportWarning(BackupJob4.getRes(this.job).xm(e.getMessage()));

                BackupJob4.getInputQueue(this.job).pause(300000L);
                // a stopped run asks no more; the stop ends the pause above
                if (BackupJob4.isCancelled(this.job)) return;
            }
        BackupJob4.getReporter(this.job).logFatal("Cannot get remote file list");
    }
}
