/*
 * Runs one Exchange backup job for a backup set. It writes a database or log backup into the set's
 * local directory through ExchangeBackupHelper, prunes old local files after a database backup,
 * collects the local files into a tree and uploads them with BackupTask2. run performs these steps
 * in that order, between pre- and post-backup commands. Each step returns early once the cancelled
 * flag is set. A resume listener is added to the logger at construction and removed when run ends.
 * A StatusFileWatcher thread starts when the backup begins.
 */
package unnamed;

import com.ahsay.afc.microsoft.MSExchangeExpt;
import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

public class ExchangeBackupTask extends BaseBackupTask {
    private Thread runner = new StatusFileWatcher(this);

    private EventListener eventListener = new ResumeListener(this);

    private ObcRes resources = AppContext.getResources();

    /**
     * Changed only through the static setCancelled; each later phase checks it and skips itself.
     */
    private boolean cancelled = false;

    private boolean completed = false;

    private FileList syncLock = new FileList();

    private String sessionName;

    private BackupSource sourceConfig;

    private Logger reporter;

    private String timestamp;

    private FileTreeBuilder collector;

    private BackupTask2 uploader;

    private String mode;

    private long startTime;

    private ExchangeBackupHelper exchangeBackup;

    private AppContext context;

    public ExchangeBackupTask(AppContext context, String backupSetName,
            String operationMode, String sessionName, Logger reporter)
            throws MSExchangeExpt.ExchangeNotInstalled,
            MSExchangeExpt.UnableToLoadLibrary {
        super(reporter);
        this.context = context;
        this.sourceConfig = context.getProfile().findBackupSet(backupSetName);
        this.sessionName = sessionName;
        this.reporter = reporter;
        this.mode = operationMode;
        timestamp = BaseBackupTask.createTimestamp();
        // The timestamp string is parsed back into milliseconds for startTime. If parsing yields
        // null, the current time is used instead.
        Date date = TimeZoneUtil.parseDate(timestamp, "yyyy-MM-dd-HH-mm-ss");
        startTime = date == null ? System.currentTimeMillis() : date.getTime();
        // The helper builds all Exchange output paths under parent dir/backup set id.
        File ipcDir = new File(sourceConfig.getParentDir(), sourceConfig
                .getBackupSetId());
        exchangeBackup = new ExchangeBackupHelper(ipcDir.getAbsolutePath(),
                startTime, sourceConfig, reporter, context);
        reporter.addListener(eventListener);
        // Replaces the timestamp string later given to BackupTask2; startTime keeps the value
        // parsed above.
        refreshTimestamp();
    }

    /**
     * Exceptions from the job are logged instead of thrown, and the resume listener is removed in
     * every case.
     */
    public final void run() {
        try {
            runBackup();
        } catch (Exception exception) {
            reporter.logException(exception);
        } finally {
            removeListener();
        }
    }

    private void runBackup() throws IOException {
        prepareBackup(sourceConfig);
        // The thread running the job drops to minimum priority for the rest of it.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try {
            String startMessage = resources.getMessage("BS_START");
            reporter.logInfo(startMessage);
            runner.start();
            runPreBackupCommands(sourceConfig.getExtraPaths());
            try {
                backupExchangeData();
            } finally {
                if (collector != null) {
                    collector.close();
                }
                runPostBackupCommands(sourceConfig.getLinkedPaths());
            }
            // Cleanup, collection and upload run only after the Exchange step returns normally.
            cleanup();
            collectFiles();
            finishPhase();
            uploadFiles();
            completed = true;
        } finally {
            // If an upload was started, its status key chooses the final message. Otherwise the
            // cancelled flag tells a user stop apart from a system error.
            String completeMessage = resources.getMessage(uploader != null ? uploader.getStatusKey()
                    : cancelled ? "BS_STOP_BY_USER" : "BS_STOP_BY_SYSTEM_ERROR");
            reporter.logFinish(completeMessage);
        }
    }

    private void cleanup() {
        if (cancelled) {
            return;
        }
        // Old local files are pruned only in DATABASE mode.
        if (!"DATABASE".equals(mode)) {
            return;
        }
        if (exchangeBackup != null) {
            exchangeBackup.removeOldFiles();
        }
    }

    private void backupExchangeData() {
        if (cancelled) {
            return;
        }
        // A mode other than DATABASE or LOG backs up nothing here.
        if ("DATABASE".equals(mode)) {
            exchangeBackup.backupDatabase();
        } else if ("LOG".equals(mode)) {
            exchangeBackup.backupLog();
        }
    }

    private void collectFiles() throws IOException {
        collectLocalFiles();
    }

    private void collectLocalFiles() throws IOException {
        if (cancelled) {
            return;
        }
        BackupTreeFile localFileTree = LocalFileTree
                .newLocalTree(sourceConfig.getIpcDirectory());
        collector = new FileTreeBuilder(localFileTree, context);
        collector.open();
        String collectStartMessage = resources.getMessage("BS_LOCAL_START_COLLECT_FILES");
        reporter.logInfo(collectStartMessage);
        // buildTree returns the collector the upload uses, replacing the one just opened.
        collector = collector.buildTree(sourceConfig, reporter, startTime);
        String collectFinishMessage = resources.getMessage("BS_LOCAL_FINISH_COLLECT_FILES");
        reporter.logInfo(collectFinishMessage);
    }

    private void finishPhase() {
    }

    private void uploadFiles() {
        if (cancelled) {
            return;
        }
        // Uploads the collected tree with the refreshed timestamp. Because uploader stays null
        // when cancelled, runBackup picks a stop message instead of the upload status.
        uploader = new BackupTask2(collector, sourceConfig, timestamp,
                sessionName, reporter, context);
        uploader.run();
    }

    private void refreshTimestamp() {
        timestamp = BaseBackupTask.createTimestamp();
    }

    private void removeListener() {
        reporter.removeListener(eventListener);
    }

    /**
     * These static accessors let other classes in the package read and set private state.
     */
    static final BackupSource getBackupSet(ExchangeBackupTask task) {
        return task.sourceConfig;
    }

    static final Logger getReporter(ExchangeBackupTask task) {
        return task.reporter;
    }

    static final boolean isCancelled(ExchangeBackupTask task) {
        return task.cancelled;
    }

    static final FileList getSyncLock(ExchangeBackupTask task) {
        return task.syncLock;
    }

    static final boolean isCompleted(ExchangeBackupTask task) {
        return task.completed;
    }

    static final boolean setCancelled(ExchangeBackupTask task, boolean val) {
        task.cancelled = val;
        return val;
    }
}
