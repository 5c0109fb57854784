/*
 * Backs up one named backup set to destPath. The constructor looks up the set, registers a
 * MonitorListener on the logger and sets the temp dir name. run calls doBackup, logs any exception
 * and always removes the listener. doBackup starts the StatusFileWatcher thread, runs the
 * pre-backup commands, builds the local file tree, gives that tree to BackupTask2 and runs the
 * post-backup commands. The flag set through setCancelled makes tree building and BackupTask2
 * creation return early. The final status message depends on whether BackupTask2 was ever created.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.IOException;
import java.util.EventListener;

public class LocalBackupTask
        extends BaseBackupTask
{
    /**
     * A Thread can be started only once, so calling run a second time on the same task makes
     * worker.start() throw, and run then logs that error.
     */
    private Thread worker = new StatusFileWatcher(this);

    private EventListener listener = new MonitorListener(this);

    private ObcRes resources = AppContext.getResources();
    private BackupSource backupSet;
    private Logger monitor;
    private String tempDir;

    private LocalFileTree localTree;
    /**
     * Checked only before the tree is built and before BackupTask2 is created, so a cancel that
     * comes after those checks is not seen here.
     */
    private boolean cancelled = false;
    private boolean completed = false;

    private FileList fileList = new FileList();

    private BackupTask2 backupTask;

    private AppContext context;
    private String destPath;

    public LocalBackupTask(AppContext context, String name, String destPath, Logger monitor) {
        super(monitor);
        this.context = context;

        this.backupSet = context.getBackupSetManager().findBackupSet(name);
        this.destPath = destPath;

        this.monitor = monitor;
        monitor.addListener(listener);

        initTempDir();
    }

    public final void run() {
        try {
            doBackup();
        } catch (Exception e) {
            monitor.error(e);
        } finally {
            removeListener();
        }
    }

    private final void doBackup()
            throws IOException {
        prepareBackup(backupSet);

        // Lowers the priority of whichever thread called run, for the rest of that thread's life.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        try {
            String s = resources.getMessage("BS_START");
            monitor.info(s);

            worker.start();

            runPreBackupCommands(backupSet.getExtraPaths());
            collectFiles();
            prepareStep();

            runBackupTask();

            runPostBackupCommands(backupSet.getLinkedPaths());

            completed = true;
        } finally {
            // The key is chosen in order. BackupTask2's own status key is used if it was created.
            // Otherwise BS_STOP_BY_USER is used when cancelled, and BS_STOP_BY_SYSTEM_ERROR in
            // every other case. For example, an IOException while collecting files with no cancel
            // leaves backupTask null and cancelled false, so BS_STOP_BY_SYSTEM_ERROR is reported.
            String s = resources.getMessage(backupTask != null ? backupTask.getStatusKey()
                : cancelled ? "BS_STOP_BY_USER" : "BS_STOP_BY_SYSTEM_ERROR");
            monitor.result(s);

            // localTree is still null when a cancel came before collection or when the tree file
            // could not be created or opened.
            if (localTree != null) {
                localTree.close();
            }
        }
    }

    private final void collectFiles()
            throws IOException {
        buildLocalTree();
    }

    private final void buildLocalTree()
            throws IOException {
        if (cancelled) {
            return;
        }

        BackupTreeFile file = LocalFileTree.newLocalTree(backupSet.getIpcDirectory());
        localTree = new LocalFileTree(file);
        localTree.open();

        String s = resources.getMessage("BS_LOCAL_START_COLLECT_FILES");
        monitor.info(s);

        // The returned "ROOT" node shares the BackupTreeFile opened above, so closing it in the
        // finally block closes that same file.
        localTree = localTree.collectFiles(backupSet, monitor);

        s = resources.getMessage("BS_LOCAL_FINISH_COLLECT_FILES");
        monitor.info(s);
    }

    private final void prepareStep() {
    }

    private final void runBackupTask()
            throws IOException {
        if (cancelled) return;

        backupTask = new BackupTask2(localTree, backupSet, tempDir, destPath, monitor, context);
        backupTask.run();
    }

    private final void initTempDir() {
        tempDir = createTimestamp();
    }

    private final void removeListener() {
        monitor.removeListener(listener);
    }

    static final void setCancelled(LocalBackupTask task, boolean cancel) {
        task.cancelled = cancel;
    }
}
