package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

/**
 * Main backup process for IDB backup.
 */
public class BackupJob4 extends BaseBackupTask
{
	/**
	 * Thread building the remote tree.
	 */
	private Thread treeThread;

	/**
	 * Location handler of the backup set, given the backup time for database backups.
	 */
	private BaseFileLocation dbCleaner;

	/**
	 * Heartbeat thread
	 */
	private Thread heartbeatThread = new StatusFileMonitor(this);

	/**
	 * The configuration that this backupSet is based on.
	 */
	private BackupSource backupSet;

	/**
	 * The BackupSetLogger to log backupSet reports to.
	 */
	private Logger reporter;

	/**
	 * The remote file tree.
	 */
	private FilePathTree rootNode;

	/**
	 * The local file index.
	 */
	private BackupSetScanner indexer;

	/**
	 * Consumer for the trees.
	 */
	private BackupSetup dataWriter;

	/**
	 * Dispatcher for the data fed to the server.
	 */
	private BackupSetDispatcher dispatcher;

	private AppContext context;

	/**
	 * Listener registered with the reporter while the backup runs.
	 */
	private EventListener eventListener = new LogListenerAdapter2(this);

	/**
	 * Generates and runs the backup requests.
	 */
	private RequestGenerator dataSourceRunner;

	/**
	 * The server date to backupSet.
	 */
	private String dateString;

	/**
	 * The timestamp of the date.
	 */
	private long backupTime;

	/**
	 * The type of backupSet, e.g. "DATABASE"
	 */
	private String backupType;

	/**
	 * The logger for the client report.
	 */
	private BackupJobLogger archive;

	/**
	 * Resource to build localized strings.
	 */
	private ObcRes res = AppContext.getObcRes();

	/**
	 * Flag to determine if we are running a backupSet.
	 */
	private boolean running = false;

	/**
	 * A kill switch for the backupSet.
	 */
	private volatile boolean cancelled = false;

	/**
	 * Set once the backup run has finished.
	 */
	private boolean finished = false;

	/**
	 * An ordered queue of output files
	 */
	private FileList outputQueue = new FileList();

	/**
	 * An ordered queue of input files
	 */
	private FileList inputQueue = new FileList();

	/**
	 * A semaphore to limit the resources of this task
	 */
	private BlockingBuffer throttle = new CountingSemaphore(1);

	/**
	 * Id sequence reported to the server at the end of the backup.
	 */
	private IdSequence stats;

	/**
	 * Constructs a new backup job and registers its listener with the reporter.
	 * 
	 * @param configName
	 * @param serverDateString
	 * @param backupType
	 * @throws FileTableException
	 * @throws BackupException5
	 */
	public BackupJob4(AppContext context, String configName, String serverDateString, String backupType, Logger reporter) throws FileTableException,
			BackupException5
	{
		super(reporter);

		this.context = context;
		backupSet = context.getConnectionInfo().getBackupSet(configName);
		this.reporter = reporter;
		dateString = serverDateString;

		// The server date must match yyyy-MM-dd-HH-mm-ss. When it cannot be parsed, the backup
		// time falls back to the local clock, while dateString keeps the raw server string.
		Date date = TimeZoneUtil.parseDate(serverDateString, "yyyy-MM-dd-HH-mm-ss");
		backupTime = (date == null) ? System.currentTimeMillis() : date.getTime();
		this.backupType = backupType;

		// stats is created before the copy task because the same IdSequence is shared with it and
		// later read by reportEndBackup.
		stats = new IdSequence();

		dataWriter = new BackupSetup(backupSet, reporter);
		// The same one-permit throttle goes to both the request generator and the dispatcher, so
		// they contend for a single permit.
		dataSourceRunner = new CopyFileTask(dataWriter, reporter, backupSet, serverDateString, throttle, stats, context);
		dispatcher = new BackupSetDispatcher(reporter, throttle);

		File backupPath = new File(backupSet.getParentDir(), backupSet.getBackupSetId());
		String extraOptions = backupSet.getExtraOptions();

		dbCleaner = new LotusNotesBackup(backupPath.getAbsolutePath(), backupTime, extraOptions, backupSet, reporter);

		// The listener is added here but removed only at the end of run(), so a job that is built
		// and never run keeps it registered.
		reporter.addListener(eventListener);
	}

	/**
	 * Runs the backup, logging any failure, and releases the listener and the archive afterwards.
	 */
	public final void run()
	{
		// The archive is opened outside the try, so if this throws, runBackup is skipped and the
		// listener is not removed here.
		startArchive();
		try
		{
			runBackup();
		}
		catch (Exception e)
		{
			// Any failure of the backup is logged and reported here rather than thrown, so run()
			// never passes an exception to its caller.
			reporter.logException(e);
			reporter.reportError(e.getMessage());
		}
		finally
		{
			// Unregister the listener and release the archive
			reporter.removeListener(eventListener);
			releaseArchive();
		}
	}

	private final void runBackup() throws IOException, InterruptedException
	{
		// This runs outside the try below, so a failure here skips the finished flag, the
		// completion log and the cleanup.
		prepareBackup(backupSet);

		// Sets a lower priority while we are gathering data
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		// The finished flag and the cleanup must happen whatever goes wrong
		try
		{
			// A Thread can be started only once, so each job instance can run only once.
			heartbeatThread.start();
			// Each step checks cancelled itself. A cancel skips the remaining work but still
			// closes the writer and reports the end.
			applyDatabaseTimestamp(); // internally cancellable
			startTreeBuilders(); // internally cancellable
			// The writer is opened only after both trees exist. It is always closed, even when
			// writing or dispatching fails.
			dataWriter.openFileLists();
			try
			{
				finishWrite(); // internally cancellable
				runDispatcher(); // internally cancellable
			}
			finally
			{
				dataWriter.closeFileLists();
			}
			// This is reached only if every earlier step returned normally. An exception skips it
			// but still reaches the outer finally.
			reportEndBackup();
		}
		finally
		{
			// This is set before the completion log, so code polling isFinished sees it whether or
			// not the run succeeded.
			finished = true;
			// Finish the job
			String status = res.getMessage(dataSourceRunner.getStatus());
			reporter.logCompleted(status);

			// Try and reclaim the resources allocated
			if (indexer != null) indexer.close();
			// indexer and rootNode stay null when the run was cancelled or failed before they were
			// built.
			if (rootNode != null) rootNode.close();
		}
	}

	/**
	 * Passes the backup time to the location handler if this is a database backup.
	 */
	private final void applyDatabaseTimestamp()
	{
		if (cancelled) return;
		// Only a backup type of exactly "DATABASE" passes the backup time on.
		if (!"DATABASE".equals(backupType)) return;
		dbCleaner.setRetryDelay(backupTime);
	}

	/**
	 * Start both the local and remote builders, and wait for the remote building to finish.
	 * 
	 * @throws IOException
	 * @throws InterruptedException
	 */
	private final void startTreeBuilders() throws IOException, InterruptedException
	{
		if (cancelled) return;
		// The remote tree is built on its own thread while the local index is built on this one.
		buildRemoteTree();
		buildLocalIndex();
		// The run goes on only once the remote tree thread has finished.
		treeThread.join();
	}

	/**
	 * Builds the remote tree for comparison against the local index.
	 * 
	 * @throws IOException
	 */
	private final void buildRemoteTree() throws IOException
	{
		BackupTreeFile treeFile = FilePathTree.createTreeFile(backupSet.getIpcDirectory());
		rootNode = new FilePathTree(treeFile, "ROOT");
		rootNode.open();
		RemoteFileDownloader downloader = new RemoteFileDownloader(this);
		treeThread = new Thread(downloader, "Remote Tree Builder");
		treeThread.start();
	}

	/**
	 * Build the local file index for queries on existence and creation.
	 * 
	 * @throws IOException
	 */
	private final void buildLocalIndex() throws IOException
	{
		if (cancelled) return;

		BackupTreeFile treeFile = LocalFileTree.newLocalTree(backupSet.getIpcDirectory());

		indexer = new BackupSetScanner(treeFile, context);
		indexer.open();
		// update returns the index to use from here on, which may be a different object from the
		// one just built.
		indexer = indexer.buildTree(backupSet, reporter, backupTime);
	}

	/**
	 * Writes the local and remote dir trees to the local storage dir, for the dispatcher to use.
	 * 
	 * @throws IOException
	 */
	private final void finishWrite() throws IOException
	{
		if (cancelled) return;
		// Both trees must be written before their names are cleared below.
		dataWriter.compareFileLists(rootNode, indexer);

		// After this we dont need the local tree any more, so we try and wipe the
		// names here.
		indexer.release();

		// Wipes the names from the remote tree
		rootNode.release();

		// Aggressive cleanup for big memories
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
	}

	/**
	 * Runs the dispatcher thread and the request generator.
	 */
	private final void runDispatcher() throws InterruptedException
	{
		if (!cancelled)
		{
			Thread dispatcherThread = new Thread(dispatcher, new StringBuffer("Lotus Notes BackupSet Dispatcher: '").append(backupSet.getName()).append(
					"'").toString());
			dispatcherThread.start();
			// The half-second pause gives the dispatcher a head start. It does not guarantee that
			// the dispatcher is ready.
			Thread.sleep(500);

			dataSourceRunner.run();
			// There is no timeout, so this waits until the dispatcher thread ends.
			dispatcherThread.join();
		}
	}

	/**
	 * Start the archive streams
	 */
	private final void startArchive()
	{
		running = true;
		archive = new BackupJobLogger(backupSet.getBackupSetId(), dateString, context);
		archive.startLogging();
	}

	/**
	 * Release the archive streams
	 */
	private final void releaseArchive()
	{
		running = false;
		if (archive != null) archive.close();
	}

	/**
	 * Notifies the server that the backup is done.
	 */
	private final void reportEndBackup()
	{
		BackupSource2 info = context.getConnectionInfo();
		String hostname = info.getLoginName();
		String userName = info.getPassword();
		String status = dataSourceRunner.getStatus();
		String bsid = backupSet.getBackupSetId();

		try
		{
			// nextId() is called once here, and its value is sent to the server with the end
			// notice.
			EndBackupCmd endCmd = new EndBackupCmd(hostname, userName, bsid, dateString, stats.nextId(), status, context);
			endCmd.execute(reporter);
		}
		catch (Exception e)
		{
			// A failure to send the end notice is logged, not thrown, so the completion logging in
			// runBackup still runs.
			String errorMsg = new StringBuffer("[UploadMSSQLCmd.doEndBackup]: Error logging end to server. Exception = '").append(e.getMessage()).append(
					"'").toString();
			reporter.logException(e);
			reporter.reportError(errorMsg);
		}
	}

	/*
	 * Accessors for the helper classes of this job.
	 */

	static final BackupSource getBackupSet(BackupJob4 job)
	{
		// These package-level static accessors let the helper classes reach this job's private
		// state.
		return job.backupSet;
	}

	static final Logger getReporter(BackupJob4 job)
	{
		return job.reporter;
	}

	static final boolean isCancelled(BackupJob4 job)
	{
		return job.cancelled;
	}

	static final FileList getOutputQueue(BackupJob4 job)
	{
		return job.outputQueue;
	}

	static final boolean isFinished(BackupJob4 job)
	{
		return job.finished;
	}

	static final boolean isRunning(BackupJob4 job)
	{
		return job.running;
	}

	static final BackupJobLogger getArchive(BackupJob4 job)
	{
		return job.archive;
	}

	static final AppContext getContext(BackupJob4 job)
	{
		return job.context;
	}

	static final String getDateString(BackupJob4 job)
	{
		return job.dateString;
	}

	static final FileList getInputQueue(BackupJob4 job)
	{
		return job.inputQueue;
	}

	static final boolean setCancelled(BackupJob4 job, boolean cancelled)
	{
		job.cancelled = cancelled;
		// Set first, then the remote tree thread's retry wait ends for good, so it sees the flag.
		if (cancelled) job.inputQueue.finish();
		// This returns the value just set, not the previous state.
		return cancelled;
	}

	static final ObcRes getRes(BackupJob4 job)
	{
		return job.res;
	}

	static final IdSequence getStats(BackupJob4 job)
	{
		return job.stats;
	}

	static final FilePathTree getRootNode(BackupJob4 job)
	{
		return job.rootNode;
	}
}
