/*
 * Downloads the remote file list for the owner's backup set into the owner's root tree. Each
 * attempt sends a StartBackupCommand built from the account and job details and reads the reply
 * through a ProgressStream into the tree. The first success returns. Each failure logs and reports
 * a warning, sleeps on the owner's pending timer, and ends the run if the owner has stopped.
 */
package unnamed;

import java.io.InputStream;

// -- runs in the background
// -- retries fetching the file list from the backup server,
//    waiting five minutes between attempts
class RemoteFileListFetcher implements Runnable
{
    private final BackupSetRunner owner;
    RemoteFileListFetcher(BackupSetRunner owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        // At most 36 attempts, with a 300000 ms sleep after each failure, so up to three hours of
        // waiting.
        for (int i = 0; i < 36; i++)
        {
            BackupSetRunner.getLog(this.owner).logInfo(BackupSetRunner.getResources(this.owner).getText("BS_START_DOWNLOAD_REMOTE_FILES"));
            try {
            BackupSource2 artDef = BackupSetRunner.getContext(this.owner).getAccountInfo();

                String host = artDef.getLoginName();
                // The command receives the account's login name and password as its first two
                // arguments.
                String loginName = artDef.getPassword();

                StartBackupCommand command =
                    new StartBackupCommand(host, loginName,
                    BackupSetRunner.getBackupSet(this.owner).getBackupSetId(),
                    BackupSetRunner.getTempDir(this.owner),
                    BackupSetRunner.getBackupInfo(this.owner).getJobId(),
                    BackupSetRunner.getContext(this.owner));

                InputStream is = command.send();

                InputStream pis = null;
                try {
                    pis = new ProgressStream(is);
                    BackupSetRunner.getRootTree(this.owner).readFrom(pis);
                }
                finally {
                    // The ProgressStream is closed even when readFrom throws.
                    if (pis != null) pis.close();
                }

                BackupSetRunner.getLog(this.owner).logInfo(BackupSetRunner.getResources(this.owner).getText("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
                return;
            }
            catch (Exception e) {
                BackupSetRunner.getLog(this.owner).logWarning(e.getMessage());
                BackupSetRunner.getLog(this.owner).reportWarning(e.getMessage());
                BackupSetRunner.getPendingTimer(this.owner).sleep(300000L);
                // a stopped run asks no more
                if (BackupSetRunner.isStopped(this.owner)) return;
            }
        }

        // Reached only after all 36 attempts have failed without a stop.
        BackupSetRunner.getLog(this.owner).logFailure("Cannot get remote file list");
    }
}
