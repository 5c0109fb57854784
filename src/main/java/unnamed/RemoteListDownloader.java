/*
 * Downloads the remote file list for a backup set and loads it into the owner's remote tree,
 * retrying on failure. Each attempt sends a list request built from the backup source's login and
 * password, the set id and name, and the connection settings, wraps the response in a
 * ProgressStream, and loads it. Success logs a finish message and returns. A failure logs and
 * shows the error, then waits before the next try. When every attempt fails, a fatal error is
 * reported.
 */
package unnamed;

import java.io.InputStream;

class RemoteListDownloader implements Runnable {
    private final MySqlBackupThread owner;

    RemoteListDownloader(MySqlBackupThread owner2) {
        this.owner = owner2;
    }

    public final void run() {
        MySqlBackupThread.getProgressMonitorState(this.owner).logMessage(MySqlBackupThread.getRes(this.owner).getMessage("BS_START_DOWNLOAD_REMOTE_FILES"));
        // up to 72 attempts, waiting 5 minutes after each failure
        for (int i = 0; ((long) i) < 72; i++) {
            try {
                // The source and settings are fetched again on every attempt, so changes made
                // between retries are used.
                BackupSource2 source = MySqlBackupThread.getContext(this.owner).getBackupSource();
                InputStream in = new GetFileListRequest(source.getLoginName(), source.getPassword(), MySqlBackupThread.getSourceConfig(this.owner).getBackupSetId(), MySqlBackupThread.getBackupSetName(this.owner), MySqlBackupThread.getSettings(this.owner).getConnectionSettings(), MySqlBackupThread.getContext(this.owner)).send();
                in = new ProgressStream(in);
                try {
                    MySqlBackupThread.getRemoteTree(this.owner).load(in);
                } finally {
                    // The stream is closed even when loading fails, before the wait and retry.
                    in.close();
                }
                MySqlBackupThread.getProgressMonitorState(this.owner).logMessage(MySqlBackupThread.getRes(this.owner).getMessage("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
                return;
            } catch (Exception e) {
                // The exception message is looked up as a resource key for both the log and the
                // on-screen error.
                MySqlBackupThread.getProgressMonitorState(this.owner).logError(MySqlBackupThread.getRes(this.owner).getMessage(e.getMessage()));
                MySqlBackupThread.getProgressMonitorState(this.owner).showError(MySqlBackupThread.getRes(this.owner).getMessage(e.getMessage()));
                MySqlBackupThread.getErrorBuffer(this.owner).sleep(300000L);
            }
        }
        // Reached only after all 72 attempts fail. Since the wait also follows the last failure,
        // this comes after at least 6 hours of waiting.
        MySqlBackupThread.getProgressMonitorState(this.owner).reportFatalError("Cannot get remote file list");
    }
}
