package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

/**
 * The backup of an Exchange set to the server: ExchangeBackupHelper copies the chosen databases
 * (full, "DATABASE") or the transaction logs (incremental, "LOG") into the set's working folder;
 * the copies are then compared with the server's list of the set (msexchange/GetFileList.obc) and
 * the new, changed, moved and deleted ones are sent as msexchange requests (JobRunner). The run's
 * messages go to its job log.
 */
public class ExchangeServerBackup extends BaseBackupTask
{
	private final AppContext context;
	private final BackupSource backupSet;
	private final String dateString;
	private final String mode;
	private final Logger reporter;
	private final long time;
	private final ObcRes res = AppContext.getResources();
	private final IdSequence ids = new IdSequence();
	private BackupJobLogger jobLog;
	private boolean cancelled = false;
	private final LogEventListener listener = new LogListenerAdapter()
	{
		public void doLogInfo(LogEvent e) { jobLog.logInfo(e.toString()); }
		public void doLogWarn(LogEvent e) { jobLog.logWarn(e.toString()); }
		public void doLogError(LogEvent e) { jobLog.logError(e.toString()); }
		public void doCompleted(LogEvent e) { jobLog.logInfo(e.toString()); }
		public void onBackupProgress(LogEvent e) { cancelled = true; }
		public void onBackupWarned(LogEvent e) { cancelled = true; }
	};

	public ExchangeServerBackup(AppContext context, String backupSetId, String dateString, String mode,
		Logger reporter)
	{
		super(reporter);
		this.context = context;
		this.backupSet = context.getConnectionInfo().getBackupSet(backupSetId);
		this.dateString = dateString;
		this.mode = mode;
		this.reporter = reporter;
		Date date = TimeZoneUtil.parseDate(dateString, "yyyy-MM-dd-HH-mm-ss");
		this.time = (date == null) ? System.currentTimeMillis() : date.getTime();
	}

	public final void run()
	{
		jobLog = new BackupJobLogger(backupSet.getBackupSetId(), dateString, context);
		jobLog.startLogging();
		reporter.addListener(listener);
		try
		{
			prepareBackup(backupSet);
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			reporter.logInfo(res.getMessage("BS_START"));
			runPreBackupCommands(backupSet.getExtraPaths());
			try
			{
				ExchangeBackupHelper helper = new ExchangeBackupHelper(
					new File(backupSet.getParentDir(), backupSet.getBackupSetId()).getAbsolutePath(),
					time, backupSet, reporter, context);
				if ("LOG".equals(mode))
				{
					helper.backupLog();
				}
				else
				{
					helper.backupDatabase();
				}
				if (!cancelled)
				{
					upload();
				}
			}
			finally
			{
				runPostBackupCommands(backupSet.getLinkedPaths());
			}
		}
		catch (Exception e)
		{
			reporter.logError(e.getMessage());
		}
		finally
		{
			reporter.logEnd(res.getMessage(cancelled ? "BS_STOP_BY_USER" : "BS_STOP_SUCCESS"));
			reporter.removeListener(listener);
			jobLog.stopLogging();
		}
	}

	private final void upload() throws Exception
	{
		BackupSource2 info = context.getConnectionInfo();
		FilePathTree remoteTree = new FilePathTree(FilePathTree.createTreeFile(backupSet.getIpcDirectory()), "ROOT");
		LocalFileTree localTree = null;
		remoteTree.open();
		try
		{
			InputStream in = new GetFileListTask(info.getLoginName(), info.getPassword(), backupSet.getBackupSetId(),
				dateString, ids.getConnectionSettings(), context).send();
			try
			{
				remoteTree.load(in);
			}
			finally
			{
				in.close();
			}
			FileTreeBuilder builder = new FileTreeBuilder(LocalFileTree.newLocalTree(backupSet.getIpcDirectory()), context);
			builder.open();
			localTree = builder.buildTree(backupSet, reporter, time);
			LocalRestorePanel comparer = new LocalRestorePanel(backupSet, reporter);
			BlockingBuffer taskPool = new CountingSemaphore(2);
			JobRunner generator = new JobRunner(comparer, reporter, backupSet, dateString, taskPool, ids, context);
			sendChanges(comparer, remoteTree, localTree, generator, reporter, taskPool, backupSet.getName());
			new EndBackupCmd(info.getLoginName(), info.getPassword(), backupSet.getBackupSetId(), dateString,
				ids.nextId(), generator.getStatus(), context).execute(reporter);
		}
		finally
		{
			if (localTree != null) localTree.close();
			remoteTree.close();
		}
	}
}
