/*
 * Console restore of one backup set. run checks that the target directory is writable and that the
 * set is not being backed up, fetches the file listing through createRestoreTask, then restores
 * each listed entry into a local path derived from the source prefix and target directory. An
 * entry is restored either as a full file or, for delta entries, by decrypting the full and delta
 * parts into temporary files and merging them. When a local file already exists, a console prompt
 * asks whether to overwrite it, and the answer is kept in overwriteMode across entries. Start and
 * end notices, messages and progress all go through the shared RestoreProgress.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class OnlineRestoreCommand extends AbstractRestoreTask
{
    private final ObcRes resources = AppContext.getResources();

    /**
     * Each message is looked up once per instance from the application resources when the command
     * is created.
     */
    private final String interruptedMessage = resources.xm("USER_INTERRUPTED");

    private final String startMessage = resources.xm("ONLINE_RESTORE_CMD_START_MSG");

    protected final String noFileMessage = resources.xm("NO_FILE_FOUND_CMD");

    private final String downloadingListMessage = resources.xm("ONLINE_RESTORE_CMD_DOWNLOADING_FILELIST_MSG");

    private final String decryptFullMessage = resources.xm("DECRYPT_FULL_FILE");

    private final String decryptDeltaMessage = resources.xm("DECRYPT_DELTA_FILE");

    private final String mergeDecryptMessage = resources.xm("MERGE_DECRYPT_FILE");

    private final String endMessage = resources.xm("ONLINE_RESTORE_CMD_END_MSG");

    /**
     * Registered with progress in the constructor and bound to this command.
     */
    private StopRestoreListener logListener = new StopRestoreListener(this);

    private AppContext context;

    private String backupSetId = null;

    private String backupSetName;

    private String sourcePrefix;

    private RestoreProgress progress;

    private int status = -1;

    /**
     * Restore session stamp, fixed in the constructor; the same value goes to the listing request,
     * to every restoreBackup call and finally to cleanupStamp.
     */
    private String timestamp;

    /**
     * True when the os.name property starts with Windows; resolveLocalFile uses it to decide which
     * separator to convert to.
     */
    protected static final boolean isWindows = System.getProperty("os.name").startsWith("Windows");

    /**
     * Overwrite answer from the console prompt: 2 restores all remaining existing files without
     * asking and 4 skips them all, while 0, 1 and 3 make the next existing file prompt again. It
     * is reset to 0 after a complete restore.
     */
    protected int overwriteMode = 0;

    /**
     * Compared with "Current" in run; only a restore of that version is blocked by a running
     * backup.
     */
    private String versionFilter = "";

    private String fileTimestampSource = null;

    /**
     * When this is empty and sourcePrefix is empty too, each entry is restored to its original
     * backed-up path.
     */
    private String targetDirectory;

    /**
     * One reader for every prompt, so that answers read ahead into its buffer are not lost.
     */
    private static final BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Create a new restore task.
     *
     * @param context active context
     * @param hostName Server Host name
     * @param login Client Login name
     * @param backupSetId Backup set ID
     * @param url restore URL
     * @param backupSetName Backup set name
     * @param sourcePrefix
     * @param targetDirectory
     * @param progress
     * @param overwriteFlag
     * @param versionFilter
     */
    public OnlineRestoreCommand(AppContext context, String hostName, String login, String backupSetId, String url,
                                String backupSetName, String sourcePrefix, String targetDirectory,
                                RestoreProgress progress, int overwriteFlag, String versionFilter)
    {
        // The base task receives url, host, login and set name; the fields below keep the set id,
        // prefix, target and progress for run.
        super(context, url, hostName, login, backupSetName, progress);
        this.context = context;
        this.backupSetId = backupSetId;
        this.backupSetName = backupSetName;
        this.sourcePrefix = sourcePrefix;
        this.targetDirectory = targetDirectory;
        this.progress = progress;
        // Taken once here, so every restore run by this instance shares the stamp.
        this.timestamp = buildTimestamp();
        // The stop listener is attached before any run, so its events are heard for the whole
        // restore.
        this.progress.addListener(logListener);
        this.overwriteMode = overwriteFlag;
        this.versionFilter = versionFilter;
    }

    public final String getStamp()
    {
        return timestamp;
    }

    /**
     * Builds year-MM-dd-HH-mm-ss from the local clock, with every part after the year zero-padded
     * to two digits, so month 3 becomes 03 and second 7 becomes 07.
     */
    private final String buildTimestamp()
    {
        // create timestamp
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so January becomes 1.
        int month = (c.get(Calendar.MONTH) + 1);
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);
        StringBuffer stamp = new StringBuffer();
        stamp.append(Integer.toString(year));
        stamp.append("-");
        stamp.append((month < 10 ? "0" : "") + Integer.toString(month));
        stamp.append("-");
        stamp.append((day < 10 ? "0" : "") + Integer.toString(day));
        stamp.append("-");
        stamp.append((hour < 10 ? "0" : "") + Integer.toString(hour));
        stamp.append("-");
        stamp.append((min < 10 ? "0" : "") + Integer.toString(min));
        stamp.append("-");
        stamp.append((sec < 10 ? "0" : "") + Integer.toString(sec));
        return stamp.toString();
    }

    public final void run()
    {
        File outputDir = new File(targetDirectory);
        // Create 'started' log notice
        this.progress.logStart(startMessage);
        // This return comes before the try below, so logEnd is not called when the target
        // directory is unwritable.
        if (!isWritableDir(outputDir))
        {
            String errmsg = resources.zm("UNWRITABLE_DIR", outputDir.getAbsolutePath());
            progress.logMessage(errmsg);
            return;
        }
        try
        {
            // A file named running in the set's folder under ipc/BackupSet in the home directory
            // marks a backup in progress; it blocks only a restore of the Current version.
            String ipcFolder = "ipc" + File.separator + "BackupSet";
            String runningFile = "running";
            File ipcHome = new File(context.getHomeDir(), ipcFolder);
            File backupSetHome = new File(ipcHome, this.backupSetId);
            // Check if the backupSet is currently being backup
            if (new File(backupSetHome, runningFile).exists()
                    && this.versionFilter.equals("Current"))
            {
                String msg = this.resources.zm("RESTORE_ERROR", this.context.getSourceManager().getSource(
                        this.backupSetId).getName());
                this.progress.logMessage(msg);
                return;
            }
            // Get the listingfile
            this.progress.logMessage(this.downloadingListMessage);
            // Downloads and parses the listing. An empty listing prints a notice to standard
            // output rather than the progress log, closes the archive, and still reaches logEnd
            // through the outer finally.
            ArchiveRecord archive = createRestoreTask();
            if (archive.count() == 0)
            {
                System.out.println(this.noFileMessage);
                archive.close();
                return;
            }
            try
            {
                restoreFiles(archive);
                // Reached only when every entry was processed without an exception, so a later run
                // on this instance prompts again from a clean state.
                this.overwriteMode = 0; // Reset the overwriteMode status
            }
            finally
            {
                // The archive is closed whether restoreFiles returns or throws.
                archive.close();
            }
        }
        catch (Exception ex)
        {
            // Any exception, including a cancellation RestoreException or a path rejected by
            // resolveInTarget, ends the whole run with only its message logged.
            this.progress.logMessage(ex.getMessage());
            return;
        }
        finally
        {
            // Runs on every path that entered the try, including the early returns for a running
            // backup or an empty listing.
            this.progress.logEnd(this.endMessage);
        }
    }

    /**
     * Protected so a subclass can supply the listing another way; the request carries the session
     * credentials, restore stamp, set id, source prefix and version filter.
     */
    protected ArchiveRecord createRestoreTask() throws IOException, ParserConfigurationException, SAXException
    {
        return new RestoreStartRequest(this.context, super.url, super.login, super.password, this.timestamp,
                this.backupSetId, this.sourcePrefix, this.versionFilter).startRestore();
    }

    private final void restoreFiles(ArchiveRecord archive) throws IOException, RestoreException
    {
        // get total file count for progress listener
        long totalSize = 0;
        // The first pass sums the bytes to restore: each entry's size, plus getDuration for state
        // D entries. For example, a full entry of 100 and a delta entry of 50 with duration 20
        // give 170.
        Iterator iterator = archive.iterator();
        while (iterator.hasNext())
        {
            // Cancelling during the count returns quietly, without touching progress or the stamp;
            // cancelling during the restore pass below throws instead.
            if (super.cancelled)
            {
                return;
            }
            BackupSetEntry file = (BackupSetEntry) iterator.next();
            if (file.getState().equals("D"))
            {
                totalSize = totalSize + file.getDuration(); // add delta's delta file length
            }
            totalSize = totalSize + file.getSize();
        }
        // Progress receives the entry count and the byte total before any file starts.
        progress.setFileCount(new Integer(archive.count()));
        progress.setTotalSize(new Long(totalSize));
        try
        {
            // reset the iterator
            int count = 1;
            // A fresh iterator restarts from the first entry, and the index reported starts at 1.
            iterator = archive.iterator();
            while (iterator.hasNext())
            {
                if (super.cancelled)
                {
                    throw new RestoreException(this.interruptedMessage);
                }
                BackupSetEntry file = (BackupSetEntry) iterator.next();
                progress.setFileIndex(new Integer(count++));
                restoreFile(file);
            }
        }
        finally
        {
            // The stamp's data is cleaned up whether the pass finishes, is cancelled or fails.
            cleanupStamp(timestamp);
        }
    }

    public final void restoreFile(BackupSetEntry entry) throws IOException
    {
        String entryStamp = entry.getId();
        String state = entry.getName();
        String backupSet = entry.getJob();
        long size = entry.getSize();
        Date entryDate = entry.getDate();
        String index = entry.getLocation();
        String entryState = entry.getState();
        String entryStatus = entry.getStatus();
        String entryNote = entry.getNote();
        // Maps the backed-up path to a local file. A path with a .. segment throws here, before
        // the try below, so that exception leaves this method.
        File f = resolveLocalFile(backupSet);
        String fTimeStamp = String.valueOf(f.lastModified());
        Date dFileDate = null;
        // A lastModified value above this threshold is parsed as a yyyyMMddHHmmssSSS digit string;
        // smaller values, including 0 for a missing file, are treated as epoch milliseconds.
        if (Long.parseLong(fTimeStamp) > 19700000000000000l)
        {
            dFileDate = TimeZoneUtil.parseDate(fTimeStamp, "yyyyMMddHHmmssSSS");
        }
        else
        {
            dFileDate = new Date(Long.parseLong(fTimeStamp));
        }
        // If same file exist in the
        // the local machine
        if (f.exists())
        {
            // Skip the case that same datetime of the file under system being restored
            if (dFileDate.getTime() == entryDate.getTime())
            {
                // An identical modification time counts as the same file, so nothing is restored
                // for this entry.
                String message = resources.zm("ONLINE_RESTORE_CMD_SAME_FILE_MSG", f.getAbsolutePath());
                progress.logMessage(message);
                return;
            }
            // Skip the file
            if (this.overwriteMode == 4)
            {
                // Mode 4 skips every remaining existing file without prompting.
                String message = resources.zm("ONLINE_RESTORE_CMD_SKIP_MSG", f.getAbsolutePath());
                progress.logMessage(message);
                return;
            }
            // Mode 2 restores without prompting; any other mode asks on the console about this
            // file.
            if (this.overwriteMode != 2)
            {
                System.out
                        .print("Found a file with the same filename \n"
                                + f.getAbsolutePath()
                                + "\nDo you want to overwrite this file with the backup file?"
                                + "\n"
                                + " "
                                + 1
                                + "."
                                + "YES"
                                + "    "
                                + 2
                                + "."
                                + "YES TO ALL"
                                + "    "
                                + 3
                                + "."
                                + "NO"
                                + "    "
                                + 4
                                + "."
                                + "NO TO ALL"
                                + "   >>");
                try
                {
                    // Reads from the shared stdin reader. A non-numeric answer, or end of input
                    // where readLine returns null, becomes 0.
                    this.overwriteMode = Integer.parseInt(stdin.readLine());
                }
                catch (NumberFormatException nfe)
                {
                    this.overwriteMode = 0;
                }
                // 3 and 4 skip this file; with 4, later existing files are also skipped at the
                // check above, while 3 prompts again next time.
                if (this.overwriteMode == 3 || this.overwriteMode == 4)
                {
                    String message = resources.zm("ONLINE_RESTORE_CMD_SKIP_MSG", f.getAbsolutePath());
                    progress.logMessage(message);
                    return;
                }
                else if (this.overwriteMode == 1 || this.overwriteMode == 1
                        || this.overwriteMode == 2 || this.overwriteMode == 3
                        || this.overwriteMode == 4)
                {
                    // valid choice, go on restoring
                }
                else
                {
                    // Any answer outside 1 to 4 skips the file after printing an error; the bad
                    // value stays in overwriteMode, so the next existing file prompts again.
                    System.out.println("Input error!!!!!");
                    return;
                }
            }
        }
        try
        {
            // For delta entries, getCount supplies the size reported to progress; full entries
            // report getSize instead.
            long dSize = entry.getCount();
            if ("D".equals(entryState))
            // delta backup
            {
                // Both temporary files sit beside the target; with a null parent they resolve as
                // plain relative names.
                File deltaParent = f.getParentFile(); // may be null if f is rootpath
                File deltaFile1 = new File(deltaParent, "_restoreFull.tmp");
                File deltaFile2 = new File(deltaParent, "_restoreDelta.tmp");
                try
                {
                    // setup progress log entry
                    progress.setCurrentSource(entry.getJob());
                    progress.setCurrentSize(new Long(dSize));
                    progress.setCurrentFile(f.getAbsolutePath());
                    // decrypt full, pre-delta backup
                    progress.setCurrentFile(decryptFullMessage);
                    // The full part is fetched with entryStatus and entryNote in the places where
                    // the delta call below passes state and index.
                    restoreBackup(this.timestamp, entryStamp, entryStatus, backupSet, entryNote,
                                  deltaFile1, entryDate, "F");
                    // decrypt delta
                    progress.setCurrentFile(decryptDeltaMessage);
                    restoreBackup(this.timestamp, entryStamp, state, backupSet, index, deltaFile2,
                                  entryDate, "D");
                    // apply delta
                    progress.logMessage(mergeDecryptMessage);
                    // The patcher combines the two temporary files into f, and then the entry's
                    // date is applied as f's modification time.
                    DeltaPatcher patcher = new DeltaPatcher(deltaFile1, deltaFile2);
                    patcher.applyDelta(f);
                    // set the modified time
                    setModifiedTime(f, entryDate.getTime());
                }
                finally
                {
                    // The temporary files are removed and the progress entry cleared even if
                    // decrypting or merging fails.
                    deltaFile1.delete();
                    deltaFile2.delete();
                    progress.clearCurrentSize(new Long(dSize));
                    progress.clearCurrentFile(f.getAbsolutePath());
                }
            }
            else
            // full backup
            {
                // setup progress log entry
                progress.setCurrentSource(entry.getJob());
                progress.setCurrentSize(new Long(entry.getSize()));
                progress.setCurrentFile(f.getAbsolutePath());
                // Full entries are restored straight into the target file.
                restoreBackup(this.timestamp, entryStamp, state, backupSet, index, f, entryDate, "F");
            }
        }
        catch (CodedException ce)
        {
            // Failures other than RestoreException are logged, and the loop in restoreFiles moves
            // on to the next entry.
            progress.logMessage(ce.getMessage());
        }
        catch (RestoreException re)
        {
            // A RestoreException propagates, so restoreFiles and run both stop.
            throw re;
        }
        catch (Exception e)
        {
            progress.logMessage(e);
        }
    }

    protected File resolveLocalFile(String backupSet)
    {
        // Separators are first converted to the local style, so on Windows C:/data/a.txt becomes
        // C:\data\a.txt.
        if (isWindows && backupSet.indexOf("/") != -1)
        {
            backupSet = StringUtil.replace(backupSet, "/", "\\");
        }
        if (!isWindows && backupSet.indexOf("\\") != -1)
        {
            backupSet = StringUtil.replace(backupSet, "\\", "/");
        }
        File tDir = "".equals(this.targetDirectory) ? new File("") : new File(this.targetDirectory);
        // With no source prefix but a target directory, colons become underscores and one leading
        // separator is dropped, so C:\data\a.txt under D:\restore resolves to
        // D:\restore\C_\data\a.txt.
        if ("".equals(sourcePrefix))
        {
            if ("".equals(targetDirectory) || targetDirectory == null)
            {
                return new File(backupSet);
            }
            else
            {
                String t = StringUtil.replace(backupSet, ":", "_");
                if (t.startsWith("/") || t.startsWith("\\"))
                {
                    t = t.substring(1);
                }
                return resolveInTarget(tDir, t);
            }
        }
        else
        {
            // The prefix applies only at a path boundary: prefix /home/u matches /home/u and
            // /home/u/docs but not /home/user2, which is restored with its full path as in the
            // no-prefix case.
            if (!backupSet.startsWith(this.sourcePrefix)
                    || !(backupSet.length() == this.sourcePrefix.length()
                         || this.sourcePrefix.endsWith("/") || this.sourcePrefix.endsWith("\\")
                         || backupSet.charAt(this.sourcePrefix.length()) == '/'
                         || backupSet.charAt(this.sourcePrefix.length()) == '\\'))
            {
                String t = StringUtil.replace(backupSet, ":", "_");
                if (t.startsWith("/") || t.startsWith("\\"))
                {
                    t = t.substring(1);
                }
                return resolveInTarget(tDir, t);
            }
            String t = backupSet.substring(this.sourcePrefix.length());
            if (t.startsWith("/") || t.startsWith("\\"))
            {
                t = t.substring(1);
            }
            return resolveInTarget(tDir, t);
        }
    }

    /**
     * Rejects with IllegalArgumentException any relative path that has a .. segment between / or \
     * separators, such as a/../b; single dots and names like a..b pass.
     */
    private static File resolveInTarget(File tDir, String relativePath)
    {
        String[] parts = relativePath.split("[/\\\\]");
        for (int i = 0; i < parts.length; i++)
        {
            if ("..".equals(parts[i]))
            {
                throw new IllegalArgumentException("Invalid restore path: " + relativePath);
            }
        }
        return new File(tDir, relativePath);
    }
}
