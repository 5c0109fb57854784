/*
 * Runs one backup of a set. The constructor looks the set up in the profile, stamps a run id and a
 * start time, picks a Notes or Domino file location as the verifier and registers a progress
 * listener on the logger. run calls execute, logs any exception instead of throwing it, and always
 * removes that listener. execute starts a status watcher thread and runs pre- and post-backup
 * commands around a database check. A BackupSetScanner then builds the local file tree, which goes
 * to a BackupTask2 uploader. The volatile cancelled flag, settable through the static accessors,
 * makes each remaining step return early.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

public class BackupJob3 extends BaseBackupTask
{
	/**
	 * Started from execute, and a Thread can be started only once, so each instance supports a
	 * single run.
	 */
	private Thread worker = new StatusFileWatcher(this);

    private EventListener progressListener = new RunStateListener(this);

	private ObcRes resources = AppContext.getResources();
	/**
	 * Volatile so that a write by another thread through setCancelled is seen by the run thread at
	 * its next check.
	 */
	private volatile boolean cancelled = false;

	private FileList stats = new FileList();
	/**
	 * Set only after every step of execute has returned normally.
	 */
	private boolean finished = false;
	private String label;
	private Logger callback;
	private BackupSource backupSet;
	private AppContext profile;
	private long startTime;
	private String runId;

	private BaseFileLocation verifier;

    public BackupJob3
        (AppContext profile, String backupSetId, String mode,
        String label, Logger callback) throws LotusDefaultSettings, BackupException5
    {
        super(callback);
        this.profile = profile;
        this.backupSet = profile.getConnectionInfo().getBackupSet(
            backupSetId);
        this.label = label;
        this.callback = callback;
        this.mode = mode;

        // The start time below is parsed back from this id, so the id and startTime agree.
        runId = BaseBackupTask.createTimestamp();

        Date actualDate = TimeZoneUtil.parseDate(this.runId,
            "yyyy-MM-dd-HH-mm-ss");
        // If the id does not parse with this pattern, the current clock time is used instead.
        this.startTime = (actualDate == null) ? System.currentTimeMillis()
            : actualDate.getTime();

        File dataDir = new File(backupSet.getParentDir(), backupSet.getBackupSetId());
        String extraOptions = backupSet.getExtraOptions();
	// A Notes set copies the Notes data folder, any other the Domino server's.
	this.verifier = "Lotus Notes".equals(backupSet.getBackupType())
		? (BaseFileLocation) new LotusNotesBackup(dataDir.getAbsolutePath(), startTime, extraOptions, backupSet, callback)
		: new DominoProductNames(
						dataDir.getAbsolutePath(),
						startTime,
						extraOptions,
						backupSet, callback);

	// Registered here and removed only in run's finally block, so a job that is never run keeps
	// this listener on the logger.
	this.callback.addListener(progressListener);
	// Keeps the id that startTime was derived from, so the two match.
	initRunId();
    }

    /**
     * Collects files of the backup set and uploads them
     */
    public final void run()
    {
        try
        {
            execute();
        }
        catch (Exception e)
        {
            // A failure in any step, including the commands and the file scan, ends the run here
            // and is logged, not rethrown.
            callback.logError(e);
        }
        finally
        {
            removeListener();
        }
    }

    private final void execute() throws IOException
    {
		prepareBackup(backupSet);

		Thread.currentThread().setPriority(Thread.MIN_PRIORITY); // set priority to lowest

		try
		{
			String msg = resources.getString("BS_START");
			callback.logMessage(msg);

			// start the status watcher thread
			worker.start();

			// Pre-backup commands take the set's extra paths; post-backup commands take its linked
			// paths.
			runPreBackupCommands(backupSet.getExtraPaths());

			try
			{
				checkDatabase();
			}
			finally
			{
				if(collector != null)
				{
					collector.close();
				}

				// The post-backup commands run even when the check throws.
				runPostBackupCommands(backupSet.getLinkedPaths());
			}

			collectFiles();

			transferFiles();

			finished = true;
		}
		finally
		{
			// Runs whether or not the steps succeeded. The message comes from the uploader's
			// status key, or from how the run ended when no upload began.
			String s = resources.getString(uploader != null ? uploader.getStatusKey()
				: cancelled ? "BS_STOP_BY_USER" : "BS_STOP_BY_SYSTEM_ERROR");
			callback.logCompletion(s);
			if(collector != null)
			{
				collector.close();
			}
		}
	}

    private final void checkDatabase()
    {
        if (cancelled)
        {
            return;
        }

	    try
		{
			// Only the exact mode string "DATABASE" turns compression on; any other mode,
			// including null, turns it off.
			boolean isDatabaseMode = "DATABASE".equals(mode);

			verifier.setCompressed(isDatabaseMode);
		}
		catch(LotusException e)
		{
			// The error is logged and swallowed, so the backup goes on to collect files.
			callback.logError(e.getMessage());
		}
	}

    ///////////////////////////////////////////////////////////////////////////
    // Collecting files
    ///////////////////////////////////////////////////////////////////////////
   private String mode;
   private BackupSetScanner collector;

	private final void collectFiles() throws IOException
	{
		collectLocalFiles();
	}

    private final void collectLocalFiles() throws IOException
    {
        if (cancelled)
        {
            return;
        }

        //----------------------------------------------------------------------
		// init the local file tree
        //----------------------------------------------------------------------
      BackupTreeFile treeFile = LocalFileTree.newLocalTree(backupSet.getIpcDirectory());
      collector = new BackupSetScanner(treeFile, profile);
      collector.open();

        callback.logMessage(resources.getString("BS_LOCAL_START_COLLECT_FILES"));
        // The scanner returned by buildTree replaces the one opened above, and that returned
        // scanner is what the uploader receives and execute closes.
        collector = collector.buildTree(backupSet, callback, startTime);
        callback.logMessage(resources.getString("BS_LOCAL_FINISH_COLLECT_FILES"));
    }

	private void initRunId()
	{
	    if (runId == null)
	    {
	        runId = BaseBackupTask.createTimestamp();
	    }
	}

    private final void removeListener()
    {
        callback.removeListener( progressListener);
    }

    private final void transferFiles()
	{
		if (cancelled) return;

		 // Assigned before run so that, even if the upload throws, execute's finally block takes
		 // the completion message from this uploader's status key.
		 uploader = new BackupTask2(
         			collector,
                backupSet, // backup set to get specific settings
                runId,     // runid
                label,
                callback,
                profile    // profile
			);

        uploader.run();
	}

    static final BackupSource getBackupSet(BackupJob3 bt)
    {
        return bt.backupSet;
    }

    static final Logger getCallback(BackupJob3 bt)
    {
        return bt.callback;
    }

    static final boolean isCancelled(BackupJob3 bt)
    {
        return bt.cancelled;
    }
    /**
     * Returns the value just assigned.
     */
    static final boolean setCancelled(BackupJob3 bt, boolean flag)
    {
            return bt.cancelled = flag;
    }

    static final FileList getStats(BackupJob3 bt)
    {
        return bt.stats;
    }

    static final boolean isFinished(BackupJob3 bt)
    {
        return bt.finished;
    }

    private BackupTask2 uploader;

}
