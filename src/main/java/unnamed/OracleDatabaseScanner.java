package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds a backup tree under "Oracle Database Server" from the files in the backup-set folder
 * parentDir/backupSetId.
 */
public class OracleDatabaseScanner extends LocalFileTree {
    /* helper objects*/
    private LogEventListener logListener = new StatusEventAdapter(this);
    private static ObcRes r = AppContext.fk();
    /**
     * This flag is static, so setAborted3 stops every running scan. collectFiles resets it to false
     * when it starts.
     */
    private static volatile boolean isAborted = false;

    private Map	systemOwnerByPathName;

    private AppContext appContext;
    private String backupRoot;

    public OracleDatabaseScanner(BackupTreeFile location, AppContext ctx) {
        this(location, "", ctx);
    }

    public OracleDatabaseScanner(BackupTreeFile location, String name, AppContext ctx) {

        super(location, name);
        appContext = ctx;
    }

    /**
     * This method collects all the files to be backed up by scanning the backup set folder
     *     and builds up the LocalFileTree
     */
    public final LocalFileTree collectFiles(BackupSource source, Logger logger) throws IOException {
        isAborted = false;
        // The listener is attached only for this scan and is removed in finally, even if scanning
        // throws.
        logger.addListener(logListener);
        try {
            // initialize the new tree
            LocalFileTree fileTree = new OracleDatabaseScanner(getLocation(), "ROOT", appContext);
            OracleDatabaseScanner logicalDriveTree = new OracleDatabaseScanner(getLocation(), "Oracle Database Server", appContext);
            fileTree.addChild(logicalDriveTree);

            File driveInfoFile = new File(new File(source.getParentDir()), source.getBackupSetId());
            // backupRoot must be set before scanFile runs, because target names strip it plus one
            // separator. For example, root "/p/set" and file "/p/set/db/x.dbf" give "Oracle
            // Database Server/db/x.dbf".
            this.backupRoot = driveInfoFile.getAbsolutePath();

            scanFile(driveInfoFile, logicalDriveTree,  source, logger);

            return fileTree;
        }
        finally {
            logger.removeListener(logListener);
        }
    }

    /**
     * This method walks the given file or directory and builds the local file tree structure
     */
    private final void scanFile(File filesetFile,
        BackupNode parent,
        BackupSource source,
        Logger logger)
        throws IOException
    {
        // check to totally abort
        if (isAborted) {
            return;
        }

        String filesetFilename = filesetFile.getAbsolutePath();
        // if fileset file does not exist, report it
        if (! filesetFile.exists()) {
            String msg = r.zm("BS_FILE_DOES_NOT_EXIST", filesetFilename);
            logger.logError(msg);
            logger.logSummary(msg);
            return;
        }

        if (filesetFile.isFile()) {
            addFile(filesetFile, parent, source, logger);
        } else if (filesetFile.isDirectory()) {
            if (!filesetFile.canRead()) {
                String msg = r.zm("BS_ACCESS_DENIED", filesetFile.getAbsolutePath());
                logger.logError(msg);
                logger.logSummary(msg);
                return;
            }

            // listFiles returns null on an I/O error; the loop guard then treats the directory as
            // empty.
            File [] filesetList = filesetFile.listFiles();

            for (int i = 0; ((filesetList != null) && (i < filesetList.length)); i++) {
                if (! filesetList[i].exists()) {
                    String msg = r.zm("BS_FILE_DOES_NOT_EXIST", filesetList[i]);
                    logger.logError(msg);
                    logger.logSummary(msg);
                } else if (filesetList[i].isFile()) {
                    // Files are passed back through scanFile so that they go through addFile's
                    // checks.
                    scanFile(filesetList[i], parent, source, logger);
                } else if (filesetList[i].isDirectory()) {
                    //type is directory; recursively add all sub-directories and files in it.
                    File localFilesetFileDir = filesetList[i];

                    String subFileName = filesetList[i].getAbsolutePath();
                    subFileName = new StringBuffer().append("Oracle Database Server").append(File.separator)
                                                    .append(subFileName.substring(backupRoot.length()+1)).toString();

                    // Each subdirectory becomes its own child node, named by its path relative to
                    // backupRoot.
                    OracleDatabaseScanner subDirTree = new OracleDatabaseScanner(getLocation(), subFileName, appContext);
                    
                    parent.addChild(subDirTree);

                    scanFile(filesetList[i], subDirTree, source, logger);
                }
            }
        }

    } //End of scanFile

    /**
     * Add the file to the parent BackupNode
     */
    private final void addFile(File filesetFile,
        BackupNode parent,
        BackupSource source,
        Logger logger)
        throws IOException
    {
        // check to totally abort
        if (isAborted) {
            return;
        }

        String filePathName = filesetFile.getAbsolutePath();
        String targetName = new StringBuffer().append("Oracle Database Server").append(File.separator)
                                        .append(filePathName.substring(backupRoot.length()+1)).toString();
        // A non-file is only logged; processing continues with the read check.
        if (! (filesetFile.exists() && filesetFile.isFile())) {
            logger.logError("File expected");
        }
        // An unreadable file is logged as an error only, not to the summary.
        if (! filesetFile.canRead()) {
            String msg = r.zm("BS_ACCESS_DENIED", filePathName);
            logger.logError(msg);
            return;
        }

        // Oracle backup is enabled if we have an Oracle license or if the file is 
        // owned by "SYSTEM".
        //
        if (! appContext.getLicenseInfo().isOracleEnabled()) {
            if (! isSystemOwned(source, filesetFile.getName())) {
                String msg = r.zm("BS_ORACLE_NOT_ENABLED", filePathName);
                logger.logError(msg);
                return;
            }
        }

        LocalFileTarget fileTarget = new LocalFileTarget(filesetFile, targetName);
        parent.addEntry(fileTarget);

    } //End of addFile

    /**
     * Checks whether a database file with the given name is owned by "SYSTEM";
     * the owner map is loaded from the database once.
     */
    private final boolean isSystemOwned(BackupSource source, String filename) {
        // The owner map is loaded once per scanner. A failure returns false without caching, so
        // the next call queries the database again.
        if (systemOwnerByPathName == null) {
            String rmanHost = source.getHost();
            String username = source.getLoginName();
            String instanceName = source.getInstanceName();
            String tnsAlias = source.getDataAlias();
            String oracleHome = source.getDataDir();
            source.getTimeoutSeconds();
            File driveInfoFile = new File(new File(source.getParentDir()), source.getBackupSetId());
            String backupPath = driveInfoFile.getAbsolutePath();
            try {
                DatabaseBackupBase dbBackup = new OracleBackup(instanceName, tnsAlias, oracleHome, rmanHost, username, backupPath);
                try {
                    systemOwnerByPathName = dbBackup.loadOwnerMap();
                }
                finally {
                    // The connection is closed even if loading the map throws.
                    dbBackup.close();
                }
            }
            catch (Exception ex) { 
                return false;
            }
        }
        Iterator i = systemOwnerByPathName.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String pathname = (String) entry.getKey();
            String owner = (String) entry.getValue();
            // Matching uses the file name only, so a same-named file in any directory counts as
            // SYSTEM-owned.
            if (FileUtil.getFileName(pathname).equals(filename) && "SYSTEM".equals(owner)) 
                return true;
        }
        return false;
    }

    /**
     * Returns its argument so that callers can use it inline.
     */
    static final boolean setAborted3(boolean aborted) {
        isAborted = aborted;
        return aborted;
    }

} //End of class OracleDatabaseScanner
