package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;

/**
 * The backup of a SQL Server set to the server. osql writes a .bak of each selected database
 * into <parent dir>/<set id>/<server>/<db> (SqlServerTool.runBackup) for the chosen type
 * ("DATABASE", "DIFFERENTIAL" or "LOG"); MssqlScanner lists those files, which are compared with
 * the server's list of the set and sent through mssql/UpdatedFile.obc, DeletedFile.obc
 * (DeletedFileEntry) and EndBackup.obc (EndBackupTask). After a full backup the older .bak files
 * are removed, so the server drops them from the set's current files. A Local Copy run
 * (localCopyPath not null) hands the listed files to BackupTask2 instead.
 */
public class MssqlBackupThread extends BaseBackupTask
{
	private final AppContext context;
	private final BackupSource backupSet;
	private final String dateString;
	private final String backupType;
	private final long backupTime;
	private final Logger logger;
	private BackupJobLogger jobLog;
	private final ObcRes res = AppContext.getResources();
	private final IdSequence ids = new IdSequence();
	private final BlockingBuffer taskPool = new CountingSemaphore(2);
	private final FileListComparer comparer;
	private final RequestGenerator generator;
	private final String localCopyPath;
	private BackupTask2 transfer;
	private FilePathTree remoteTree;
	private LocalFileTree localTree;
	private volatile boolean cancelled = false;

	/** Writes the run's messages to its job log and follows its stop. */
	private final EventListener listener = new LogListenerAdapter()
	{
		public void doLogInfo(LogEvent e) { jobLog.logInfo(e.toString()); }
		public void doLogWarn(LogEvent e) { jobLog.logWarn(e.toString()); }
		public void doLogError(LogEvent e) { jobLog.logError(e.toString()); }
		public void doCompleted(LogEvent e) { jobLog.logInfo(e.toString()); }
		public void onBackupWarned(LogEvent e) { cancelled = true; }
		public void onBackupResumed(LogEvent e) { cancelled = true; }
		public void onBackupProgress(LogEvent e) { cancelled = true; }
		public void onBackupSaved(LogEvent e) { cancelled = true; }
	};

	public MssqlBackupThread(AppContext context, String backupSetId, String dateString, String backupType,
		Logger logger, String localCopyPath) throws FileTableException
	{
		super(logger);
		this.context = context;
		this.localCopyPath = localCopyPath;
		this.backupSet = context.getConnectionInfo().getBackupSet(backupSetId);
		this.dateString = dateString;
		this.backupType = backupType;
		Date date = TimeZoneUtil.parseDate(dateString, "yyyy-MM-dd-HH-mm-ss");
		this.backupTime = (date == null) ? System.currentTimeMillis() : date.getTime();
		this.logger = logger;
		this.comparer = new FileListComparer(backupSet, logger);
		this.generator = new RequestGenerator(comparer, logger, backupSet, dateString, taskPool, ids, context)
		{
			protected void processNewFiles() throws IllegalAccessException, InstantiationException,
				InterruptedException, NoSuchMethodException, InvocationTargetException
			{
				processNewFileList(UpdatedFileRequest.class);
			}

			protected void processUpdatedFiles() throws IllegalAccessException, InstantiationException,
				InterruptedException, NoSuchMethodException, InvocationTargetException
			{
				processUpdatedFileList(UpdatedFileRequest.class);
			}

			protected void processDeletedFiles() throws ClassNotFoundException, IllegalAccessException,
				InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
			{
				processDeletedFileList(DeletedFileEntry.class);
			}
		};
	}

	public final void run()
	{
		jobLog = new BackupJobLogger(backupSet.getBackupSetId(), dateString, context);
		jobLog.startLogging();
		logger.addListener(listener);
		try
		{
			runBackup();
		}
		catch (Exception e)
		{
			logger.logTrace(e);
			logger.reportFatalError(e.getMessage());
		}
		finally
		{
			try
			{
				if (localTree != null) localTree.close();
				if (remoteTree != null) remoteTree.close();
			}
			catch (IOException e)
			{
				logger.logTrace(e);
			}
			logger.logEnd(res.getString(transfer != null ? transfer.getStatusKey() : generator.getStatus()));
			logger.removeListener(listener);
			jobLog.stopLogging();
		}
	}

	private final void runBackup() throws Exception
	{
		prepareBackup(backupSet);
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		logger.logInfo(res.getString("BS_START"));
		runPreBackupCommands(backupSet.getExtraPaths());
		try
		{
			File workingDir = new File(backupSet.getParentDir(), backupSet.getBackupSetId());
			backupDatabases(workingDir);
			// Each step is skipped after a stop; the server is still told how the run ended.
			if (!cancelled)
			{
				if (localCopyPath == null) readRemoteTree();
				BackupTreeFile treeFile = LocalFileTree.newLocalTree(backupSet.getIpcDirectory());
				localTree = new MssqlScanner(treeFile, context);
				localTree.open();
				localTree = localTree.collectFiles(backupSet, logger);
			}
			if (localCopyPath != null)
			{
				if (!cancelled)
				{
					transfer = new BackupTask2(localTree, backupSet, dateString, localCopyPath, logger, context);
					transfer.run();
				}
				return;
			}
			if (!cancelled)
			{
				sendChanges(comparer, remoteTree, localTree, generator, logger, taskPool, backupSet.getName());
			}
			logEndBackup();
		}
		finally
		{
			runPostBackupCommands(backupSet.getLinkedPaths());
		}
	}

	/**
	 * Backs up each selected database of each server that osql lists, with the set's login
	 * (host) and password (login name). After a full backup the .bak files older than this run
	 * are removed.
	 */
	private final void backupDatabases(File workingDir) throws Exception
	{
		SqlServerTool tool = new SqlServerTool(logger);
		String user = backupSet.getHost();
		String password = backupSet.getLoginName();
		ArrayList servers = tool.listServers(user, password);
		for (int i = 0; i < servers.size() && !cancelled; i++)
		{
			String server = (String) servers.get(i);
			String serverPath = "Microsoft SQL Server" + File.separator + server;
			ArrayList databases = tool.listDatabases(user, password, server);
			for (int j = 0; j < databases.size() && !cancelled; j++)
			{
				String db = (String) databases.get(j);
				if (backupSet.isSelected(serverPath + File.separator + db))
				{
					tool.runBackup(user, password, server, db, workingDir.getAbsolutePath(), backupType, backupTime);
				}
			}
		}
		if ("DATABASE".equals(backupType) && !cancelled)
		{
			tool.cleanupOldFiles(backupTime, workingDir.getAbsolutePath());
		}
	}

	/** The set's current files on the server, as a tree. */
	private final void readRemoteTree() throws IOException
	{
		remoteTree = new FilePathTree(FilePathTree.createTreeFile(backupSet.getIpcDirectory()), "ROOT");
		remoteTree.open();
		BackupSource2 info = context.getConnectionInfo();
		logger.logInfo(res.getString("BS_START_DOWNLOAD_REMOTE_FILES"));
		InputStream in = new ProgressStream(new StartBackupCommand(info.getLoginName(), info.getPassword(),
			backupSet.getBackupSetId(), dateString, ids.nextId(), context).send());
		try
		{
			remoteTree.readFrom(in);
		}
		finally
		{
			in.close();
		}
		logger.logInfo(res.getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
	}

	private final void logEndBackup()
	{
		BackupSource2 info = context.getConnectionInfo();
		try
		{
			new EndBackupTask(info.getLoginName(), info.getPassword(), backupSet.getBackupSetId(), dateString,
				ids.nextId(), generator.getStatus(), context).execute(logger);
		}
		catch (Exception e)
		{
			logger.logTrace(e);
			logger.logError(e.getMessage());
		}
	}
}
