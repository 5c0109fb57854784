package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.EventListener;

/**
 * The backup of a MySQL set to the server. mysqldump writes each selected database to
 * <parent dir>/<set id>/MySQL/<db>.sql (MySqlBackup); the dumps are then compared with the
 * server's list of the set (mysql/GetFileList.obc, RemoteListDownloader) and the new, changed and
 * dropped ones are sent as a file set's are. A Local Copy run (localCopyPath not null) hands the
 * tree of the dumps to BackupTask2 instead. The run's messages go to its job log and, for the
 * reports, to the server's log of the job (LogEventHandler).
 */
public class MySqlBackupThread extends BaseBackupTask
{
	private final AppContext context;
	private final BackupSource sourceConfig;
	private final String backupSetName;
	private final long backupTime;
	private final Logger progressMonitorState;
	private BackupJobLogger progressMonitor;
	private final ObcRes res = AppContext.getResources();
	private final IdSequence settings = new IdSequence();
	private final FileList outputBuffer = new FileList();
	private final FileList errorBuffer = new FileList();
	private final BlockingBuffer taskPool = new CountingSemaphore(2);
	private final EventListener listener = new LogEventHandler(this);
	private final FileListComparer comparer;
	private final RequestGenerator generator;
	private final String localCopyPath;
	private BackupTask2 transfer;
	private FilePathTree remoteTree;
	private Thread treeThread;
	private LocalFileTree localTree;
	private boolean running = false;
	private volatile boolean cancelled = false;

	/**
	 * type is the part that the user chose; a MySQL set is always backed up whole ("DATABASE").
	 */
	public MySqlBackupThread(AppContext context, String backupSetId, String dateString, String type,
		Logger logger, String localCopyPath) throws FileTableException
	{
		super(logger);
		this.context = context;
		this.localCopyPath = localCopyPath;
		this.sourceConfig = context.getConnectionInfo().getBackupSet(backupSetId);
		this.backupSetName = dateString;
		Date date = TimeZoneUtil.parseDate(dateString, "yyyy-MM-dd-HH-mm-ss");
		this.backupTime = (date == null) ? System.currentTimeMillis() : date.getTime();
		this.progressMonitorState = logger;
		this.comparer = new FileListComparer(sourceConfig, logger);
		this.generator = new RequestGenerator(comparer, logger, sourceConfig, dateString, taskPool,
			settings, context);
		logger.addListener(listener);
	}

	public final void run()
	{
		progressMonitor = new BackupJobLogger(sourceConfig.getBackupSetId(), backupSetName, context);
		progressMonitor.startLogging();
		running = true;
		try
		{
			runBackup();
		}
		catch (Exception e)
		{
			progressMonitorState.logTrace(e);
			progressMonitorState.reportError(e.getMessage());
			progressMonitorState.reportFatalError(e.getMessage());
		}
		finally
		{
			try
			{
				if (localTree != null) localTree.close();
				// A list still loading after a stop keeps its tree.
				if (remoteTree != null && (treeThread == null || !treeThread.isAlive())) remoteTree.close();
			}
			catch (IOException e)
			{
				progressMonitorState.logTrace(e);
			}
			progressMonitorState.logEnd(res.getString(transfer != null ? transfer.getStatusKey() : generator.getStatus()));
			running = false;
			progressMonitorState.removeListener(listener);
			progressMonitor.stopLogging();
		}
	}

	private final void runBackup() throws Exception
	{
		prepareBackup(sourceConfig);
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		progressMonitorState.logInfo(res.getString("BS_START"));
		runPreBackupCommands(sourceConfig.getExtraPaths());
		try
		{
			File dumpDir = dumpDatabases();
			if (localCopyPath != null)
			{
				if (!cancelled)
				{
					scanDumps(dumpDir);
					transfer = new BackupTask2(localTree, sourceConfig, backupSetName, localCopyPath,
						progressMonitorState, context);
					transfer.run();
				}
				return;
			}
			// Each step is skipped after a stop; the server is still told how the run ended.
			if (!cancelled)
			{
				remoteTree = new FilePathTree(FilePathTree.createTreeFile(sourceConfig.getIpcDirectory()), "ROOT");
				remoteTree.open();
				treeThread = new Thread(new RemoteListDownloader(this), "Remote Tree Builder");
				treeThread.setDaemon(true);
				treeThread.start();
				scanDumps(dumpDir);
				// A stop does not wait for the list's next try.
				while (treeThread.isAlive() && !cancelled) treeThread.join(1000L);
			}
			if (!cancelled)
			{
				sendChanges(comparer, remoteTree, localTree, generator, progressMonitorState, taskPool,
					sourceConfig.getName());
			}
			logEndBackup();
		}
		finally
		{
			runPostBackupCommands(sourceConfig.getLinkedPaths());
		}
	}

	/**
	 * Dumps the selected databases into <working folder>/MySQL, after clearing the dumps of
	 * earlier runs, so that only the databases selected now are sent. The port is the set's data
	 * alias, the user its host, the password its login name.
	 */
	private final File dumpDatabases() throws SQLException
	{
		File workingDir = new File(sourceConfig.getParentDir(), sourceConfig.getBackupSetId());
		File dumpDir = new File(workingDir, "MySQL");
		File[] old = dumpDir.listFiles();
		for (int i = 0; old != null && i < old.length; i++)
		{
			if (old[i].isFile()) old[i].delete();
		}
		if (cancelled) return dumpDir;
		MySqlBackup.cancelled = false;
		MySqlBackup backup = new MySqlBackup(sourceConfig.getDataAlias(), sourceConfig.getHost(),
			sourceConfig.getLoginName(), workingDir.getAbsolutePath(), backupTime, sourceConfig,
			progressMonitorState);
		try
		{
			backup.backupAll();
		}
		finally
		{
			backup.connection.close();
		}
		return dumpDir;
	}

	/**
	 * The local tree of the dumps: ROOT, the "MySQL" folder, then MySQL/<db>.sql for each dump.
	 */
	private final void scanDumps(File dumpDir) throws IOException
	{
		BackupTreeFile treeFile = LocalFileTree.newLocalTree(sourceConfig.getIpcDirectory());
		localTree = new LocalFileTree(treeFile, "ROOT");
		localTree.open();
		LocalFileTree folder = new LocalFileTree(treeFile, "MySQL");
		localTree.addChild(folder);
		File[] dumps = dumpDir.listFiles();
		for (int i = 0; dumps != null && i < dumps.length; i++)
		{
			if (dumps[i].isFile())
			{
				folder.addEntry(new FileEntry2(dumps[i], "MySQL" + File.separator + dumps[i].getName()));
			}
		}
	}

	private final void logEndBackup()
	{
		BackupSource2 info = context.getConnectionInfo();
		try
		{
			new EndBackupCmd(info.getLoginName(), info.getPassword(), sourceConfig.getBackupSetId(),
				backupSetName, settings.nextId(), generator.getStatus(), context).execute(progressMonitorState);
		}
		catch (Exception e)
		{
			progressMonitorState.logTrace(e);
			progressMonitorState.logError(e.getMessage());
		}
	}

	// The helpers' access to the run --------------------------------------------------------

	static final boolean isRunning(MySqlBackupThread job) { return job.running; }
	static final boolean isLocalCopy(MySqlBackupThread job) { return job.localCopyPath != null; }
	static final BackupJobLogger getProgressMonitor(MySqlBackupThread job) { return job.progressMonitor; }
	static final Logger getProgressMonitorState(MySqlBackupThread job) { return job.progressMonitorState; }
	static final AppContext getContext(MySqlBackupThread job) { return job.context; }
	static final BackupSource getSourceConfig(MySqlBackupThread job) { return job.sourceConfig; }
	static final String getBackupSetName(MySqlBackupThread job) { return job.backupSetName; }
	static final FileList getOutputBuffer(MySqlBackupThread job) { return job.outputBuffer; }
	static final FileList getErrorBuffer(MySqlBackupThread job) { return job.errorBuffer; }
	static final ObcRes getRes(MySqlBackupThread job) { return job.res; }
	static final IdSequence getSettings(MySqlBackupThread job) { return job.settings; }
	static final FilePathTree getRemoteTree(MySqlBackupThread job) { return job.remoteTree; }

	static final boolean setCancelled(MySqlBackupThread job, boolean cancelled)
	{
		return job.cancelled = cancelled;
	}
}
