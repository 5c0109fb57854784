/*
 * Restores backed-up files to local disk by decrypting them, one record per restoreFile call. Each
 * call checks the cancel flag, maps the record's stored path to a local file with
 * resolveLocalFile, skips anything that lands outside the destination, and then decides whether to
 * skip or overwrite from the file's timestamp and a remembered dialog choice. Plain records are
 * decrypted straight to the target. Delta records ("D") have their full base and their delta
 * decrypted into temp files, which are then merged. Progress and skips go to the StatusReporter,
 * which gets this task's listener at construction.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Path;
import java.util.Date;

public class DecryptRestoreTask extends AbstractBackupTask {
    private final static ObcRes res = AppContext.fk();

    private final String interruptedMessage = res.xm("USER_INTERRUPTED");

    private final String fullDecryptMessage = res.xm("DECRYPT_FULL_FILE");

    private final String deltaDecryptMessage = res.xm("DECRYPT_DELTA_FILE");

    private final String mergeDecryptMessage = res.xm("MERGE_DECRYPT_FILE");

    private StopDecryptListener listener = new StopDecryptListener(this, null);

    // N.B.: same choice is used for all restored files.
    private int overwriteChoice = -1;

    private File destinationDir;

    /**
     * Stored-path prefix that resolveLocalFile strips. When it is empty, the whole stored path,
     * with colons turned into underscores, is placed under the destination.
     */
    private String basePath = "";

    private String key;

    /**
     * Advanced only on the non-delta branch and sent to the reporter as the file count.
     */
    private long restoredCount = 0;

    // parent of the overwrite confirmation dialog
    private Dialog owner;

    /**
     * Picks which separator resolveLocalFile converts stored paths to.
     */
    private final static boolean isWindows = (System.getProperty("os.name")
                                                            .startsWith ("Windows"));

    public DecryptRestoreTask (String basePath, File destinationDir, String key,
                               StatusReporter reporter, Dialog owner)
    {
        super(reporter, owner);

        this.destinationDir = destinationDir;
        this.key = key;
        this.owner = owner;
        this.basePath = basePath;
        reporter.addListener(listener);
    } // endof DecryptRestoreTask (String, File, String, StatusReporter, Dialog)

    public final void restoreFile (BackupDirectory backupDir, String srcPath,
        BackupFileRecord bkRecord, File destFile) throws ApplicationException
    {
        // The cancel flag is checked once per file, so a cancel stops the next restoreFile call
        // with an ApplicationException, not a decryption already under way.
        if (super.cancelled)
            throw new ApplicationException (interruptedMessage);

        String currentFileMode = bkRecord.getCryptoMode();
        String currentFileFullPath = bkRecord.getFullPath();
        String currentFileType = bkRecord.getType();
        File currentFile = resolveLocalFile (currentFileFullPath);
        // Normalized paths can climb out through "..", so a record that resolves outside the
        // destination is reported as skipped and never written.
        if (!isWithinDestination(currentFile)) {
            String message = res.zm("LOCAL_DECRYPT_CMD_SKIP_MSG", currentFile.getAbsolutePath());
            super.reporter.reportMessage (message);
            return;
        }

        String lastModTimeStr = bkRecord.getLastRun();
        // This parse runs outside the try below, so a non-numeric last-run value escapes as a
        // NumberFormatException and is not reported as a message.
        long lastModTime = Long.parseLong(lastModTimeStr);
        // Values above this bound are read as a 17-digit yyyyMMddHHmmssSSS stamp and converted to
        // epoch milliseconds. Smaller values are used as epoch milliseconds as they are. A stamp
        // that fails to parse becomes 0.
        if ( lastModTime > 19700000000000000L ){
            Date date = TimeZoneUtil.parseDate( lastModTimeStr, "yyyyMMddHHmmssSSS" );
            lastModTime = ( date != null ) ? date.getTime() : 0L;
        }

        if ( currentFile.exists() ) {
            // An existing file whose modification time equals the backup time is skipped without
            // asking.
            if ( lastModTime == currentFile.lastModified() ){
                String message = res.zm("LOCAL_DECRYPT_CMD_SKIP_MSG", currentFile.getAbsolutePath());
                super.reporter.reportMessage(message);
                return;
            }

            // Choice 2 skips every later existing file without a dialog. Choice 0 overwrites
            // without a dialog. Any other value shows the dialog again for each existing file.
            if (overwriteChoice == 2) {
                String message = res.zm("LOCAL_DECRYPT_CMD_SKIP_MSG", currentFile.getAbsolutePath());
                super.reporter.reportMessage (message);
                return;
            }
            if (overwriteChoice != 0) {
                OverwriteConfirmDialog confirmDialog =
                    new OverwriteConfirmDialog(owner, currentFile.getAbsolutePath());
                confirmDialog.setVisible(true);
                overwriteChoice = confirmDialog.getResult();
                // Results 4, 2 and 5 skip this file. Any other result falls through to the
                // overwrite.
                if ((overwriteChoice == 4)
                 || (overwriteChoice == 2)
                 || (overwriteChoice == 5)) {
                    String message = res.zm("LOCAL_DECRYPT_CMD_SKIP_MSG", currentFile.getAbsolutePath());
                    super.reporter.reportMessage (message);
                    return;
                }
                if ((overwriteChoice == 1)) { // overwrite
                    // nothing to do just overwrite
                }
            }
        }

        try {
            if ("D".equals(currentFileType)) {
                long currentFileOriginalSize = bkRecord.getOriginalSize();
                // The record after a delta is taken as its full base file. The base is decrypted
                // first and the delta second, and both are needed before the merge.
                BackupFileRecord fullRecord = bkRecord.getNextRecord();
                File parent = currentFile.getParentFile();
                // Fixed temp names in the target's own folder. A second restore into the same
                // folder at the same time would share these files.
                File tmpFullFile = new File(parent, "_restoreFull.tmp");
                File tmpDeltaFile = new File(parent, "_restoreDelta.tmp");

                try {
                    super.reporter.setFileName(currentFile.getName());
                    super.reporter.setSize(new Long(currentFileOriginalSize));
                    super.reporter.setFilePath(currentFile.getAbsolutePath());
                    super.reporter.reportMessage (fullDecryptMessage);
                    decryptFile(fullRecord.getFile(), tmpFullFile,
                        fullRecord.getCryptoMode(), key, 1536, lastModTime);

                    super.reporter.reportMessage (deltaDecryptMessage);
                    decryptFile(bkRecord.getFile(), tmpDeltaFile, currentFileMode, key,
                        1536, lastModTime);

                    super.reporter.reportMessage (mergeDecryptMessage);
                    DeltaPatcher merger = new DeltaPatcher(tmpFullFile, tmpDeltaFile);
                    merger.applyDelta(currentFile);
                    setFileTime(currentFile, lastModTime);
                } finally {
                    // Runs on success and on failure alike, so the temp files never outlive the
                    // merge. A failed delete is ignored.
                    tmpFullFile.delete();
                    tmpDeltaFile.delete();
                }
                super.reporter.reportRestored(currentFile.getAbsolutePath());
            } else {
                this.restoredCount++;
                super.reporter.setFileCount(new Long(restoredCount));
                // The reported size is the encrypted file's length minus the same 1536 that is
                // passed to decryptFile.
                super.reporter.setSize(new Long(
                    bkRecord.getFile().length() - 1536L));
                super.reporter.setFileName(currentFileFullPath);
                super.reporter.setFilePath(currentFile.getAbsolutePath());
                decryptFile(bkRecord.getFile(), currentFile, currentFileMode, key,
                    1536, lastModTime);
            }
        }
        catch (MessageException ex) {
            // A MessageException only adds a message, and the caller goes on to the next file.
            super.reporter.reportMessage (ex.getMessage());
        }
        catch (ApplicationException ex) {
            // Rethrown so the caller stops, for example on cancel.
            throw ex;
        }
        catch (Exception ex) {
            // Any other failure is reported and swallowed, like a MessageException.
            super.reporter.reportMessage (ex);
        }
    } // endof restoreFile() throws ApplicationException

    private boolean isWithinDestination(File file) {
        // An empty destination puts no limit on where files land. This matches resolveLocalFile's
        // first case, which uses the stored path as it is.
        if ("".equals(destinationDir.getPath())) {
            return true;
        }
        Path base = destinationDir.toPath().toAbsolutePath().normalize();
        return file.toPath().toAbsolutePath().normalize().startsWith(base);
    }

    private final File resolveLocalFile(String srcPath) {
        // Stored paths may use either separator, so they are converted to the running platform's
        // separator before any prefix test.
        if ((isWindows) && (srcPath.indexOf("/") != -1)) {
            srcPath = StringUtil.replaceAll(srcPath, "/", "\\");
        }

        if ((!isWindows) && (srcPath.indexOf("\\") != -1)) {
            srcPath = StringUtil.replaceAll(srcPath, "\\", "/");
        }

        File dstFil;

        // With neither a base path nor a destination, the file is restored to its stored location.
        if (("".equals(basePath)) && ("".equals(destinationDir.getPath()))) {
            dstFil = new File(srcPath);
        } else if (("".equals(basePath)) && (!"".equals(destinationDir.getPath()))) {
            // Colons become underscores so a drive prefix can sit under the destination: for
            // example, "C:\data\a.txt" becomes "C_\data\a.txt" under the destination folder.
            srcPath = StringUtil.replaceAll(srcPath, ":", "_");
            if ((srcPath.startsWith("/")) || (srcPath.startsWith("\\"))) {
                srcPath = srcPath.substring(1);
            }
            dstFil = new File(destinationDir, srcPath);
        } else if (!srcPath.startsWith(basePath)
                || ((srcPath.length() > basePath.length())
                    && !basePath.endsWith("/") && !basePath.endsWith("\\")
                    && (srcPath.charAt(basePath.length()) != '/')
                    && (srcPath.charAt(basePath.length()) != '\\'))) {
            // This branch covers a path outside basePath, and also a prefix match that stops
            // inside a name. For example, base "C:\data" against "C:\database\x" fails because the
            // next character is 'b', so the path keeps its full mapped form.
            srcPath = StringUtil.replaceAll(srcPath, ":", "_");
            if ((srcPath.startsWith("/")) || (srcPath.startsWith("\\"))) {
                srcPath = srcPath.substring(1);
            }
            dstFil = new File(destinationDir, srcPath);
        } else {
            // With base "C:\data" and source "C:\data\a\b.txt", this leaves "\a\b.txt", then
            // "a\b.txt", resolved under the destination.
            srcPath = srcPath.substring(basePath.length());
            if ((srcPath.startsWith("/")) || (srcPath.startsWith("\\"))) {
                srcPath = srcPath.substring(1);
            }
            dstFil = new File(destinationDir, srcPath);
        }

        return dstFil;
    }
} // endof DecryptRestoreTask
