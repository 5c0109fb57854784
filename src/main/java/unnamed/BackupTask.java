/*
 * Runs one backup job for a backup set. The constructor resolves the set, derives a job timestamp
 * from the end-time string, builds the runner and registers a listener on the monitor. run then
 * opens job logging, performs the backup, and always logs an end message and detaches the
 * listener. The backup sends a start command to the server, runs pre-backup commands on the set's
 * extra paths, runs the backup step, and runs post-backup commands on linked paths even if the
 * step throws. A cancelled flag, set through the static setCancelled accessor, is checked before
 * the start command and the backup step and skips them once set, and static accessors expose the
 * rest of the private state to other classes in the package.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.EventListener;

public class BackupTask extends BaseBackupTask
{
    private AppContext server;
    private BackupSource backupSet;
    private String endTime;
    private String backupType;
    private BaseFileLocation backupRunner;
    private Logger monitor;
    private BackupJobLogger logger;
    /**
     * Built with this task and started in doBackup; a Thread cannot be started twice, so each task
     * instance can run its backup only once.
     */
    private Thread workerThread = new StatusFileWatcher(this);
    /**
     * Together with completed, selects which end message run logs; completed takes precedence over
     * cancelled.
     */
    private boolean cancelled = false;
    private boolean completed = false;
    private ObcRes res = AppContext.getResources();
    private FileList items = new FileList();
    private IdSequence idSequence = new IdSequence();
    private long time;
    /**
     * Added to the monitor in the constructor and removed in run's finally block, so its
     * registration lasts exactly as long as one job.
     */
    private EventListener listener = new ProgressLogListener(this);

    public BackupTask(AppContext server, String backupSetId, String endTime, String backupType, Logger monitor)
            throws LotusDefaultSettings
    {
        super(monitor);
        this.server     = server;
        this.backupSet  = server.getBackupSetManager().getBackupSet(backupSetId);
        this.monitor    = monitor;
        this.backupType = backupType;
        this.endTime    = endTime;
        // If the end time does not parse, the current clock time is used, so time is always set
        // before the runner is built.
        Date date = TimeZoneUtil.parseDate(endTime, "yyyy-MM-dd-HH-mm-ss");
        time            = (date == null) ? System.currentTimeMillis() : date.getTime();
        // The destination is a directory named after the backup set id inside the set's parent
        // directory; its absolute path goes to the runner.
        File destFile   = new File(backupSet.getParentDir(), backupSet.getBackupSetId());
        String extParam = backupSet.getExtraOptions();
        backupRunner = new DominoProductNames(destFile.getAbsolutePath(), time, extParam, backupSet, monitor);

        // Add event listener
        monitor.addListener(listener);
    }

    // Override
    public final void run()
    {
        // Logging is started before the try block and stopped as the very last step of finally, so
        // every message from the backup and its end message fall inside the logging window.
        startLogging();
        try
        {
            doBackup();
        } catch (Exception e)
        {
            monitor.logException(e);
        } finally
        {
            // Completed wins; otherwise a set cancelled flag gives the user-stop message;
            // otherwise the system-error message is formatted with an empty detail.
            monitor.logEnd(completed ? res.getMessage("BS_STOP_SUCCESS")
                : cancelled ? res.getMessage("BS_STOP_BY_USER") : res.formatMessage("BS_STOP_BY_SYSTEM_ERROR", ""));
            monitor.removeListener(listener);

            // only stop logging at the end, after everything else
            stopLogging();
        }
    }

    // Methods...
    private final void doBackup() throws InterruptedException
    {
        // The inherited preparation runs before the thread's priority is lowered.
        prepareBackup(backupSet);
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try
        {
            String msg = res.getMessage("BS_START");
            monitor.logInfo(msg);
            // Starts the watcher thread before anything is sent, then pauses half a second before
            // the start command.
            workerThread.start();
            Thread.sleep(500);

            sendStartCommand();
            // Pre-backup commands receive the extra paths, and post-backup commands receive the
            // linked paths.
            runPreBackupCommands(backupSet.getExtraPaths());
            try
            {
                runBackupStep();
            } finally
            {
                // Placed in finally so post-backup commands run even when the backup step throws.
                runPostBackupCommands(backupSet.getLinkedPaths());
            }
            // Reached only when every step above returned without throwing.
            completed = true;
        } finally
        {
        }
    }

    private final void runBackupStep()
    {
        if (cancelled)
        {
            return;
        }
        try
        {
            // Compression is enabled only when the type is exactly "DATABASE"; a failure here is
            // logged as an error and the backup still proceeds.
            backupRunner.setCompressed("DATABASE".equals(backupType));
        } catch (LotusException e)
        {
            monitor.logError(e.getMessage());
        }
        // Re-checked so that a cancellation recorded while the runner was being configured still
        // skips the run.
        if (!cancelled)
        {
            // Shares the id sequence already used for the start command, so ids keep counting from
            // where that command left off.
            new BackupRunner(server, backupSet, endTime, time, idSequence, monitor).run();
        }
    }

    private final void sendStartCommand()
    {
        if (cancelled)
        {
            return;
        }
        try
        {
            BackupSource2 source = server.getAccount();
            String loginName = source.getLoginName();
            String password = source.getPassword();
            StartBackupLogFile2 cmd = new StartBackupLogFile2(loginName, password, backupSet.getBackupSetId(), endTime,
                                                          idSequence.nextId(), server);
            InputStream inStrm = cmd.send();
            BufferedReader br = new BufferedReader(new InputStreamReader(inStrm));
            try
            {
                String line = br.readLine();
                // Any first reply line other than the exact OK reply, including null at end of
                // stream, is thrown and then reported only as a warning, so a failed start does
                // not stop the backup.
                if (!"<Reply><OK/></Reply>".equals(line))
                {
                    throw new Exception(line);
                }
            } finally
            {
                // Closing the reader in finally releases the reply stream even when the reply is
                // rejected.
                br.close();
            }
        } catch (Exception e)
        {
            String msg = res.formatMessage("BS_LOG_START_ERROR", e.getMessage());
            monitor.logWarning(msg);
        }
    }

    private final void startLogging()
    {
        logger = new BackupJobLogger(backupSet.getBackupSetId(), endTime, server);
        logger.startLogging();
    }

    private final void stopLogging()
    {
        // Guards the case where stopLogging is called before startLogging has assigned the logger.
        if (logger != null)
        {
            logger.stopLogging();
        }
    }

    // Class..............

    static final BackupSource getBackupSet(BackupTask task)
    {
        return task.backupSet;
    }

    static final Logger getMonitor(BackupTask task)
    {
        return task.monitor;
    }

    static final boolean isCancelled(BackupTask task)
    {
        return task.cancelled;
    }

    static final FileList getItems(BackupTask task)
    {
        return task.items;
    }

    static final boolean isCompleted(BackupTask task)
    {
        return task.completed;
    }

    static final BackupJobLogger getLogger(BackupTask task)
    {
        return task.logger;
    }

    static final AppContext getServer(BackupTask task)
    {
        return task.server;
    }

    static final String getEndTime(BackupTask task)
    {
        return task.endTime;
    }

    /**
     * Returns the value just assigned, not the previous one.
     */
    static final boolean setCancelled(BackupTask taskBackupTask, boolean cancelledX)
    {
        return (taskBackupTask.cancelled = cancelledX);
    }

}
