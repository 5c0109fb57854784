/*
 * Downloads the backup set's remote file list into the runner's root tree, retrying on failure.
 * Each attempt builds a fresh GetFileListJob with a new id from the runner's counter, streams the
 * reply through a ProgressStream into the tree, and closes that stream whatever happens. Start and
 * finish messages are logged; if it gives up, a failure is logged instead of the finish message.
 */
package unnamed;

import java.io.InputStream;

class RemoteFileListDownloader implements Runnable
{
    private final BackupRunner backupRunner;

    RemoteFileListDownloader(BackupRunner br) {
	this.backupRunner = br;
    }

    public final void run()
    {
        // ----------------------------------------------
        // Download remote file list right away
        // ----------------------------------------------

        BackupRunner.getListener(backupRunner).logMessage(
            BackupRunner.getResources(backupRunner).getString(
            "BS_START_DOWNLOAD_REMOTE_FILES"));
        int retry = 0;
        // At most 72 attempts. With a 300000 ms (five minute) pause after each failure, the waits
        // alone can add up to 72 × 5 = 360 minutes, or six hours, before giving up.
        while (retry < 72L)
        {
            try
            {
                BackupSource2 srv = BackupRunner.getContext(backupRunner).getServerInfo();
                String hostName = srv.getLoginName();
                String userName = srv.getPassword();
                GetFileListJob getFileList = new GetFileListJob(hostName,
                    userName,
                    BackupRunner.getBackupSet(backupRunner).getBackupSetId(),
                    BackupRunner.getDateString(backupRunner),
                    BackupRunner.getIdCounter(backupRunner).nextId(),
                    BackupRunner.getContext(backupRunner));

                InputStream is = getFileList.send();
                ProgressStream progressStream = new ProgressStream(is);

                // close the progress stream after parsing the response
                try
                {
                    BackupRunner.getRootTree(backupRunner).load(progressStream);
                }
                finally
                {
                    progressStream.close();
                }
                break;
            }
            catch (Exception e)
            {
                // The exception message is used as a resource key for both the warning and the
                // detail log entry.
                BackupRunner.getListener(backupRunner).logWarning(BackupRunner.
                    getResources(backupRunner).getString(e.getMessage()));
                BackupRunner.getListener(backupRunner).logDetail(BackupRunner.
                    getResources(backupRunner).getString(e.getMessage()));

                // wait before trying again
                BackupRunner.getTargetQueue(backupRunner).pause(300000L);
                retry++;
                continue;
            }
        }

        // retry reaches 72 only when every attempt failed; a successful break leaves it lower.
        if (retry >= 72L)
        {
            BackupRunner.getListener(backupRunner).logFailure(
            	"Cannot get remote file list");
            return;
        }

        BackupRunner.getListener(backupRunner).logMessage(
            BackupRunner.getResources(backupRunner).getString(
            "BS_FINISH_DOWNLOAD_REMOTE_FILES"));
    }
}
