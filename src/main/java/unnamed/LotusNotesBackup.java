/*
 * Backs up a Notes data directory into a backup location, one run per setCompressed call: it
 * copies the ini file, walks the data folders from the top and hands each selected entry to the
 * database manager, then walks the backup tree to drop index entries whose source is gone or no
 * longer selected. Entries count only when the BackupSource filter selects their path under
 * NOTES_DATA_PATH, and the mail directory is left out of both walks. A FileIndex maps source paths
 * to stored files for this backup set, and a stored file's modification time decides whether its
 * source is unchanged. The static stopped flag, set through setStopped, ends the walks early.
 */
package unnamed;

import com.ahsay.afc.lotus.LotusBackupManager;
import com.ahsay.afc.lotus.NotesDbEntry;
import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LotusNotesBackup
    extends BaseFileLocation
{
    public static final String NOTES_DATA_PATH = "Lotus Notes" + File.separator + "Data";
    public static final String[] DB_EXTENSIONS =
    {
        "box", "nsf", "ntf"
    };
    public static final List DB_EXTENSION_LIST = Arrays.asList(DB_EXTENSIONS);

    private LogEventListener listener = new StateFlagListener(this);

    private static final ObcRes res = AppContext.getResources();
    /**
     * Static, so a stop request reaches every instance; setCompressed clears it at the start of
     * each run.
     */
    private static volatile boolean stopped = false;

    protected String iniPath = "";

    protected String dataDir = "";

    protected String dataRootPath = "";

    protected String mailDirPath = "";

    protected String mailRootPath = "";

    protected long backupSetId;

    private Logger statusHandler;

    private BackupSource backupFilter;

    private FileIndex fileIndex = new FileIndex();

    private LotusBackupManager backupManager;

    public LotusNotesBackup(String target, long backupSetId, String iniPath, BackupSource backupFilter,
                            Logger statusHandler)
        throws BackupException5
    {
        super(target);
        this.statusHandler = statusHandler;
        this.backupSetId = backupSetId;
        this.iniPath = iniPath;
        this.backupFilter = backupFilter;
        backupManager = LotusBackupManager.getInstance();
        dataDir = backupManager.getDataDir();
        // dataRootPath and mailRootPath are what the stale-entry walk compares backup-tree paths
        // against, while dataDir and mailDirPath are compared as source paths.
        dataRootPath = getPathFor(dataDir);
        mailDirPath = getMailDir();
        mailRootPath = getPathFor(mailDirPath);
    }

    /**
     * Does nothing when getPath is null or empty; otherwise passes that directory and validSetup
     * to FileUtil.deleteOldFiles.
     */
    public final void setRetryDelay(long validSetup)
    {
        String retryDelay = getPath();
        if (retryDelay == null || "".equals(retryDelay))
        {
            return;
        }
        File file = new File(retryDelay);
        FileUtil.deleteOldFiles(file, validSetup, false);
    }

    /**
     * Runs the ini copy, the folder walk and the stale-entry removal in that order, removing the
     * listener even on failure. connected decides whether database files are backed up during the
     * walk; an IOException becomes a BackupException4 with the same message.
     */
    public final void setCompressed(boolean connected)
        throws BackupException4
    {
        stopped = false;
        statusHandler.addListener(listener);
        try
        {
            backupIniFile();
            statusHandler.showMessage(res.getMessageWithArg("BS_LOTUS_NOTES_BACKUP_UPDATED_START", getBaseDir()));
            // The empty folder name starts the walk at the top of the data directory.
            backupFolder("", connected);
            statusHandler.showMessage(res.getMessage("BS_LOTUS_NOTES_BACKUP_UPDATED_END"));
            statusHandler.showMessage(res.getMessageWithArg("BS_LOTUS_NOTES_DELETE_REMOVED_START", getBaseDir()));
            removeStaleEntries(new File(getBaseDir()));
            statusHandler.showMessage(res.getMessage("BS_LOTUS_NOTES_DELETE_REMOVED_END"));
        }
        catch (IOException ioe)
        {
            throw new BackupException4(ioe.getMessage(), ioe);
        }
        finally
        {
            statusHandler.removeListener(listener);
        }
    }

    /**
     * Walks one folder, relative to the data directory, depth first: directories recurse,
     * non-database files go to copyDb, and database files go to backupDbIfChanged only when data
     * is true. The top folder "" is checked as NOTES_DATA_PATH plus a trailing separator.
     */
    public final void backupFolder(String folder, boolean data)
    {
        if (stopped)
        {
            return;
        }

        // Skips the folder whose path under dataDir equals the mail directory, together with
        // everything below it.
        if (isDataRoot(folder))
        {
            return;
        }

        String name = NOTES_DATA_PATH + File.separator + folder;
        // A folder that is not itself selected is still walked when something below it is, so
        // selected children are reached.
        boolean b =
            backupFilter.isSelected(name) || backupFilter.hasSelectedChild(name);

        if (!b)
        {
            return;
        }
        NotesDbEntry[] entries = backupManager.listEntries(folder);
        if (entries == null)
        {
            return;
        }

        for (int i = 0; i < entries.length; i++)
        {
            if (stopped)
            {
                break;
            }
            if (entries[i].isDirectory())
            {
                backupFolder(entries[i].getPath(), data);
            }
            else if (!isDbFile(entries[i]))
            {
                copyDb(entries[i]);
            }
            else if (data)
            {
                backupDbIfChanged(entries[i]);
            }
        }
    }

    /**
     * A database is skipped when its index entry's stored file has the same modification time as
     * the source. Only after success or the not-logged result is the stored file's time set to the
     * source's, so a database that failed is tried again on the next run.
     */
    protected final void backupDbIfChanged(NotesDbEntry dbEntry)
    {
        if (stopped)
        {
            return;
        }
        if (dbEntry == null || dbEntry.isDirectory())
        {
            return;
        }

        String path = dbEntry.getPath();
        path = NOTES_DATA_PATH + File.separator + path;
        if (!backupFilter.isSelected(path))
        {
            return;
        }
        String backupRoot = dbEntry.getFullPath();
        backupRoot = resolvePath(backupRoot);
        File dir = new File(backupRoot).getParentFile();
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        FileEntry3 entry = fileIndex.findEntry(backupRoot, backupSetId);
        if (entry != null)
        {
            long valid = entry.getTargetFile().lastModified();
            if (dbEntry.getLastModified() == valid)
            {
                return;
            }
        }
        backupRoot = fileIndex.getTargetPath(backupRoot, backupSetId);
        File targetFile = new File(backupRoot);
        String dbPath = dbEntry.getPath();

        statusHandler.showMessage(res.getMessageWithArg("BS_LOTUS_NOTES_START_BACKUP_DB", dbEntry.getFullPath()));
        String ret = backupManager.backupDatabase(dbPath, backupRoot);
        if ("AFC_LOTUS_SUCCESS".equals(ret))
        {
            String msg = res.getMessageWithTwoArgs("BS_LOTUS_NOTES_BACKUP_DB_SUCCESS", dbEntry.getFullPath(), getBaseDir());
            statusHandler.showMessage(msg);
            statusHandler.logInfo(msg);
            targetFile.setLastModified(dbEntry.getLastModified());
        }
        else if ("AFC_LOTUS_ERR_DB_NOT_LOGGED".equals(ret))
        {
            String msg = res.getMessageWithTwoArgs("BS_LOTUS_NOTES_BACKUP_DB_NOT_LOGGED", dbEntry.getFullPath(), getBaseDir());
            statusHandler.showMessage(msg);
            statusHandler.logInfo(msg);
            targetFile.setLastModified(dbEntry.getLastModified());
        }
        else
        {
            String msg = res.getMessageWithTwoArgs("BS_LOTUS_NOTES_BACKUP_DB_UNKNOWN_ERROR", dbEntry.getFullPath(), ret);
            statusHandler.showError(msg);
            statusHandler.logError(msg);
        }
    }

    /**
     * Same selection and unchanged-time check as backupDbIfChanged, but the source time is passed
     * to copyDatabase rather than set afterwards, and the data flag does not apply.
     */
    protected final void copyDb(NotesDbEntry dbEntry)
    {
        if (stopped)
        {
            return;
        }
        if (dbEntry == null || dbEntry.isDirectory())
        {
            return;
        }

        String path = dbEntry.getPath();
        path = NOTES_DATA_PATH + File.separator + path;
        if (!backupFilter.isSelected(path))
        {
            return;
        }
        String backupRoot = dbEntry.getFullPath();
        backupRoot = resolvePath(backupRoot);
        long lastModified = dbEntry.getLastModified();
        FileEntry3 entry = fileIndex.findEntry(backupRoot, backupSetId);
        if (entry != null)
        {
            if (lastModified == entry.getTargetFile().lastModified())
            {
                return;
            }
        }

        // make sure the directory exists
        File file = new File(backupRoot);
        File quantity = file.getParentFile();
        if (!quantity.exists())
        {
            quantity.mkdirs();
        }

        backupRoot = fileIndex.getTargetPath(backupRoot, backupSetId);

        statusHandler.showMessage(res.getMessageWithArg("BS_LOTUS_NOTES_START_BACKUP_DB", dbEntry.getFullPath()));
        String ret =
            backupManager.copyDatabase(dbEntry.getPath(), backupRoot, lastModified);
        if ("AFC_LOTUS_SUCCESS".equals(ret))
        {
            String msg = res.getMessageWithTwoArgs("BS_LOTUS_NOTES_COPY_FILE_SUCCESS", dbEntry.getFullPath(), getBaseDir());
            statusHandler.showMessage(msg);
            statusHandler.logInfo(msg);
        }
        else
        {
            String msg = res.getMessageWithThreeArgs("BS_LOTUS_NOTES_COPY_FILE_UNKNOWN_ERROR", dbEntry.getFullPath(), getBaseDir(), ret);
            statusHandler.showError(msg);
            statusHandler.logError(msg);
        }
    }

    /**
     * An empty iniPath means no ini file; otherwise iniPath is copied as it stands to the index's
     * target path for its resolved name, and a copy failure propagates as IOException.
     */
    protected final void backupIniFile()
        throws IOException
    {
        if (stopped)
        {
            return;
        }

        if ("".equals(iniPath))
        {
            return;
        }
        String iniFilePath = resolvePath(iniPath);
        statusHandler.showMessage(res.getMessageWithArg("BS_LOTUS_NOTES_BACKUP_INI_START", iniFilePath));
        File dir = new File(iniFilePath).getParentFile();
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        iniFilePath = fileIndex.getTargetPath(iniFilePath, backupSetId);
        FileUtil.copyFile(iniPath, iniFilePath);
        statusHandler.showMessage(res.getMessage("BS_LOTUS_NOTES_BACKUP_INI_END"));
    }

    /**
     * Compares the extension by String equality with box, nsf or ntf; anything else is copied as a
     * plain file by backupFolder.
     */
    public static final boolean isDbFile(NotesDbEntry dbEntry)
    {
        return DB_EXTENSION_LIST.contains(dbEntry.getExtension());
    }

    /**
     * True only when dataDir joined with folder is the same File as the mail directory path; null
     * gives false.
     */
    protected final boolean isDataRoot(String folder)
    {
        if (folder == null)
        {
            return false;
        }
        File file1 = new File(dataDir, folder);
        File file2 = new File(mailDirPath);
        if (file1.equals(file2))
        {
            return true;
        }
        return false;
    }

    /**
     * Walks the backup tree from backupRootPath and removes from the index each entry whose source
     * is missing or no longer selected. The mail directory and the ini file are kept, and
     * directories at or around the data root or above the mail directory are walked into instead
     * of checked.
     */
    protected final void removeStaleEntries(File backupRootPath)
        throws IOException
    {

        if (stopped)
        {
            return;
        }

        if (!backupRootPath.isDirectory())
        {
            return;
        }

        Collection indexEntries = fileIndex.listEntries(backupRootPath, backupSetId);

        NotesDbEntry[] dbEntries = null;
        String relativePath = getRelativeDbPath(backupRootPath);

        // Outside the data root there is no source folder to list, so the list is empty and every
        // entry there that is not skipped or walked into is removed.
        if (relativePath == null)
        {
            dbEntries = new NotesDbEntry[0];
        }
        else
        {
            dbEntries = backupManager.listEntries(relativePath);
        }

        for (Iterator it = indexEntries.iterator(); it.hasNext();)
        {
            if (stopped)
            {
                break;
            }

            FileEntry3 dirtyDb = (FileEntry3) it.next();
            File regInfo = dirtyDb.getTargetFile();
            File dbFile = new File(dirtyDb.getName());
            if (isMailDir(regInfo) || isIniFile(dbFile))
            {
                continue;
            }
            if (isRelatedDir(regInfo) || containsMailDir(regInfo))
            {
                removeStaleEntries(regInfo);
                continue;
            }
            if (!isExistingDb(dirtyDb, dbEntries))
            {
                fileIndex.removeEntry(dirtyDb.getName(), backupSetId);
                String msg = dirtyDb.getName();
                msg = res.getMessageWithArg("BS_LOTUS_NOTES_LOG_REMOVED_FILE", msg);
                statusHandler.showMessage(msg);
            }
        }
    }

    /**
     * Strips dataRootPath from the front and any separator at either end: with dataRootPath
     * /bk/data, /bk/data/mail gives mail and /bk/data itself gives the empty top folder. Null when
     * the file is not a directory under the data root.
     */
    public final String getRelativeDbPath(File file)
    {
        if (!isUnderDataRoot(file))
        {
            return null;
        }
        String dbPath = file.getPath();
        dbPath = StringUtil.replaceFirstN(dbPath, dataRootPath, "", 1);
        dbPath = StringUtil.trimPrefix(dbPath, File.separator);
        dbPath = StringUtil.trimSuffix(dbPath, File.separator);
        return dbPath;
    }

    public final boolean isExistingDb(FileEntry3 entry, NotesDbEntry[] dbList)
    {
        File file = entry.getTargetFile();
        if (entry == null || dbList == null || !file.exists())
        {
            return false;
        }
        File rootFile = new File(entry.getName());
        String entryDbName = rootFile.getName();
        // Only the first source entry with a matching name decides: the entry is kept if that one
        // is selected and removed if it is not; the stored file must also exist.
        for (int i = 0; i < dbList.length; i++)
        {
            NotesDbEntry dbEntry = dbList[i];
            String dbName = dbEntry.getName();
            if (!entryDbName.equals(dbName))
            {
                continue;
            }
            String dbPath = dbEntry.getPath();
            dbPath = NOTES_DATA_PATH + File.separator + dbPath;
            if (backupFilter.isSelected(dbPath))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * A plain string prefix test on the path; null and non-directories give false.
     */
    protected final boolean isUnderDataRoot(File file)
    {
        if (file == null || !file.isDirectory())
        {
            return false;
        }
        String path = file.getPath();
        if (path.startsWith(dataRootPath))
        {
            return true;
        }
        return false;
    }

    /**
     * True for a directory at or below the data root, or one whose path is a prefix of it: with
     * /bk/data, both /bk and /bk/data/mail qualify.
     */
    protected final boolean isRelatedDir(File file)
    {
        if (file == null || !file.isDirectory())
        {
            return false;
        }
        String path = file.getPath();
        if (path.startsWith(dataRootPath))
        {
            return true;
        }
        if (dataRootPath.startsWith(path))
        {
            return true;
        }
        return false;
    }

    protected final boolean isMailDir(File file)
    {
        if (file == null || !file.isDirectory())
        {
            return false;
        }
        File mailFile = new File(mailRootPath);
        if (mailFile.equals(file))
        {
            return true;
        }
        return false;
    }

    /**
     * True for a directory whose path is a prefix of the mail root path, so the stale walk keeps
     * descending toward the mail directory.
     */
    protected final boolean containsMailDir(File file)
    {
        if (file == null || !file.isDirectory())
        {
            return false;
        }
        String path = file.getPath();
        if (mailRootPath.startsWith(path))
        {
            return true;
        }
        return false;
    }

    /**
     * Compares against iniPath after resolvePath, the same form backupIniFile stores under; an
     * empty iniPath matches nothing.
     */
    protected final boolean isIniFile(File file)
    {
        if (file == null || "".equals(iniPath))
        {
            return false;
        }
        String iniFilePath = resolvePath(iniPath);
        File iniFile = new File(iniFilePath);
        if (iniFile.equals(file))
        {
            return true;
        }
        return false;
    }

    public final String getMailDir()
    {
        return backupManager.getMailDir();
    }

    /**
     * Returns the value just set; each walk loop checks the flag before every entry.
     */
    static final boolean setStopped(boolean flag1)
    {
        stopped = flag1;
        return stopped;
    }
}
