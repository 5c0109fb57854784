/*
 * Runs one backup job for a backup set. The constructor looks up the set, stamps the job and
 * registers a listener on the logger. run then drives executeJob through these steps: start the
 * watcher thread, run the pre-backup commands, run the OracleBackup step for the chosen type, run
 * the post-backup commands, collect files from the set's IPC directory and hand them to
 * BackupTask2 for transfer. A stopped flag, written only through the static setStopped, makes the
 * collection and transfer steps return early. However the job ends, one end message is logged and
 * the listener is removed.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;

public class BackupJob5 extends BaseBackupTask {
    /**
     * Started once in executeJob; nothing in this class stops or joins it.
     */
    private Thread worker = new StatusFileWatcher(this);
    /**
     * Added to the logger by the constructor and removed only in the finally block of run.
     */
    private EventListener listener = new ActionHandler4(this);
    private ObcRes resources = AppContext.getObcRes();
    /**
     * When true, collection and transfer are skipped and, if no transfer ran, the end message
     * reports a stop by the user.
     */
    private boolean stopped = false;
    /**
     * Becomes true only after every step in executeJob has returned normally.
     */
    private boolean completed = false;
    private FileList progress = new FileList();
    private String label;
    private BackupSource backupSet;
    private Logger reporter;
    private String timestamp;
    private LocalFileTree fileSet;
    private BackupTask2 transfer;
    private String backupType;
    private long startTime;
    private AppContext context;

    public BackupJob5(AppContext context, String backupSetId, String backupType, String label,
                      Logger reporter) {
        super(reporter);
        this.context = context;
        backupSet = context.getBackupSetManager().getBackupSet(backupSetId);
        this.label = label;
        this.reporter = reporter;
        this.backupType = backupType;
        timestamp = BaseBackupTask.createTimestamp();
        Date parsedDate = TimeZoneUtil.parseDate(timestamp, "yyyy-MM-dd-HH-mm-ss");
        // The stamp is parsed back with the yyyy-MM-dd-HH-mm-ss pattern; if that yields null, the
        // current clock time is used instead.
        startTime = (parsedDate == null) ? System.currentTimeMillis() : parsedDate.getTime();
        this.reporter.addListener(listener);
        refreshTimestamp();
    }

    public final void run() {
        try {
            // Any exception from the job is logged rather than thrown, and the listener is removed
            // whether or not the job succeeded.
            executeJob();
        } catch (Exception e) {
            reporter.logError(e);
        } finally {
            removeListener();
        }
    }

    private final void executeJob() throws IOException {
        prepareBackup(backupSet);
        // Applied to the thread running the job.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try {
            String startMessage = resources.getText("BS_START");
            reporter.logInfo(startMessage);
            worker.start();
            runPreBackupCommands(backupSet.getExtraPaths());
            try {
                processBackupFiles();
            } finally {
                if (fileSet != null) {
                    fileSet.close();
                }
                // Inside the finally, so the post-backup commands run even if processBackupFiles
                // throws.
                runPostBackupCommands(backupSet.getLinkedPaths());
            }
            // Collection must come before transferFiles, which builds BackupTask2 from the fileSet
            // that collection leaves; both steps return at once if the job was stopped.
            prepareLocalFiles();
            onFinish();
            transferFiles();
            completed = true;
        } finally {
            // Result key priority: the transfer's own key if a transfer was created, else the
            // user-stop key if stopped, else the system-error key. For example, an exception
            // during collection with stopped false logs the system-error text.
            String endMessage = resources.getText(transfer != null ? transfer.getResultKey()
                : stopped ? "BS_STOP_BY_USER" : "BS_STOP_BY_SYSTEM_ERROR");
            reporter.logEnd(endMessage);
            if (fileSet != null) {
                fileSet.close();
            }
        }
    }

    private final void processBackupFiles() {
        String host = backupSet.getHost();
        String loginName = backupSet.getLoginName();
        String instanceName = backupSet.getInstanceName();
        String dataAlias = backupSet.getDataAlias();
        String dataDir = backupSet.getDataDir();
        int timeoutSeconds = backupSet.getTimeoutSeconds();
        // Absolute path of parentDir/backupSetId, passed to OracleBackup.
        String absolutePath = new File(new File(backupSet.getParentDir()), backupSet.getBackupSetId())
                .getAbsolutePath();

        try {
            OracleBackup oracleBackup = new OracleBackup(instanceName, dataAlias, dataDir, host,
                                                         loginName, absolutePath);
            // Type DATABASE backs up the selected tablespaces and type LOG backs up archived logs;
            // any other type does nothing in this step.
            if ("DATABASE".equals(backupType)) {
                // keep only the items selected in the backup set
                Collection collection = oracleBackup.listTableSpaces();
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    String name = (String) iterator.next();
                    // Each name is matched as a selection path built from the fixed root label,
                    // File.separator and the name. Unselected names are removed through the
                    // iterator, so only selected ones reach runDatabaseBackup.
                    String path = new StringBuffer().append("Oracle Database Server")
                                          .append(File.separator)
                                          .append(name)
                                          .toString();
                    if (!backupSet.isSelected(path)) {
                        iterator.remove();
                    }
                }
                oracleBackup.runDatabaseBackup(reporter, collection, timeoutSeconds);
            } else {
                if ("LOG".equals(backupType)) {
                    oracleBackup.runArchivedLogBackup(reporter, timeoutSeconds);
                }
            }
        } catch (Exception e) {
            // Errors are logged by message only and not rethrown, so executeJob goes on to the
            // post-backup commands and collection.
            reporter.logError(e.getMessage());
        }
    }

    private final void prepareLocalFiles() throws IOException {
        collectLocalFiles();
    }

    private final void collectLocalFiles() throws IOException {
        if (stopped) {
            return;
        }
        // The tree comes from the backup set's IPC directory and is wrapped in an
        // OracleDatabaseScanner, which is opened before files are collected.
        BackupTreeFile treeFile = LocalFileTree.newLocalTree(backupSet.getIpcDirectory());
        fileSet = new OracleDatabaseScanner(treeFile, context);
        fileSet.open();
        reporter.logInfo(resources.getText("BS_LOCAL_START_COLLECT_FILES"));
        // collectFiles may return a different tree. The field is replaced, so the close in
        // executeJob and the BackupTask2 built later both use the returned one.
        fileSet = fileSet.collectFiles(backupSet, reporter);
        reporter.logInfo(resources.getText("BS_LOCAL_FINISH_COLLECT_FILES"));
    }

    private final void onFinish() {
    }

    private final void transferFiles() {
        if (stopped) {
            return;
        }
        // run is called directly, so the transfer executes on the job's thread. The task is kept
        // in the field so the end message in executeJob can read its result key afterwards.
        transfer = new BackupTask2(fileSet, backupSet, timestamp, label, reporter, context);
        transfer.run();
    }

    private final void refreshTimestamp() {
        timestamp = BaseBackupTask.createTimestamp();
    }

    private final void removeListener() {
        reporter.removeListener(listener);
    }

    /**
     * These static accessors take the job as an argument and read or write its private fields;
     * setStopped returns the value it stored.
     */
    static final BackupSource getBackupSet(BackupJob5 job) {
        return job.backupSet;
    }

    static final Logger getReporter(BackupJob5 job) {
        return job.reporter;
    }

    static final boolean isStopped(BackupJob5 job) {
        return job.stopped;
    }

    static final FileList getProgress(BackupJob5 job) {
        return job.progress;
    }

    static final boolean isCompleted(BackupJob5 job) {
        return job.completed;
    }

    static final boolean setStopped(BackupJob5 job, boolean stopped) {
        job.stopped = stopped;
        return stopped;
    }
}
