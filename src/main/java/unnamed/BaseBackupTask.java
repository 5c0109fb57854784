package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Base of every backup job (also called BackupJob). A job runs on its own thread and reports
 * through its Logger. The steps every job shares: prepareBackup, runPreBackupCommands,
 * runPostBackupCommands, and createTimestamp for the run id ("yyyy-MM-dd-HH-mm-ss") that names
 * the run on the server and its job log. The base also follows the job's stop and end events, for
 * the stop flag watcher (StatusFileWatcher).
 */
public abstract class BaseBackupTask implements Runnable
{
	private Logger listener;
	private BackupSource flagFiles;
	private volatile boolean finished = false;
	private volatile boolean stopRequested = false;
	private final FileList sleeper = new FileList();

	protected BaseBackupTask()
	{
	}

	protected BaseBackupTask(Logger logger)
	{
		this.listener = logger;
		logger.addListener(new LogListenerAdapter()
		{
			public void onBackupWarned(LogEvent e) { stop(); }
			public void onBackupResumed(LogEvent e) { stop(); }
			public void onBackupProgress(LogEvent e) { stop(); }
			public void onBackupSaved(LogEvent e) { stop(); }
			public void doCompleted(LogEvent e)
			{
				finished = true;
				sleeper.wakeUp();
			}
		});
	}

	private final void stop()
	{
		stopRequested = true;
		sleeper.wakeUp();
	}

	/**
	 * A new run id, the local time as "yyyy-MM-dd-HH-mm-ss". A second run in the same second
	 * waits for the next one, so that two runs never share an id.
	 */
	public static final synchronized String createTimestamp()
	{
		String id = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
		while (id.equals(lastTimestamp))
		{
			try { Thread.sleep(100L); } catch (InterruptedException e) { break; }
			id = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
		}
		return lastTimestamp = id;
	}

	private static String lastTimestamp = "";

	/**
	 * Remembers the set whose flag files the watcher uses and makes its ipc folder, dropping a
	 * stop flag that an earlier run left behind, and a running flag that no watcher has renewed
	 * for three minutes (a run's watcher renews it every minute).
	 */
	protected final void prepareBackup(BackupSource backupSet)
	{
		this.flagFiles = backupSet;
		backupSet.getIpcDirectory().mkdirs();
		backupSet.getStopFlagFile().delete();
		File running = backupSet.getRunningFlagFile();
		if (running.lastModified() < System.currentTimeMillis() - 180000L) running.delete();
	}

	/**
	 * Compares the server's tree of the set with the local one, then sends the differences: the
	 * generator queues the requests on taskPool and a dispatcher thread sends them. The
	 * comparer's lists are closed even when a step fails.
	 */
	protected static final void sendChanges(FileListComparer comparer, BackupNode remoteTree,
		BackupNode localTree, RequestGenerator generator, Logger logger, BlockingBuffer taskPool,
		String setName) throws IOException, InterruptedException
	{
		comparer.openFileLists();
		try
		{
			comparer.compareFileLists(remoteTree, localTree);
			Thread dispatcher = new Thread(new BackupSetDispatcher(logger, taskPool),
				"[Thread][BackupSet Dispatcher][" + setName + "]");
			dispatcher.start();
			generator.run();
			dispatcher.join();
		}
		finally
		{
			comparer.closeFileLists();
		}
	}

	protected final void runPreBackupCommands(ArrayList commands)
	{
		runCommands(commands);
	}

	protected final void runPostBackupCommands(ArrayList commands)
	{
		runCommands(commands);
	}

	/**
	 * Runs each Command (its type is the command line, its args the working folder) and waits for
	 * it; a command that fails is logged as a warning and the backup goes on.
	 */
	private final void runCommands(ArrayList commands)
	{
		if (commands == null) return;
		for (int i = 0; i < commands.size(); i++)
		{
			if (stopRequested || !(commands.get(i) instanceof Command)) continue;
			Command c = (Command) commands.get(i);
			String[] shell = File.separatorChar == '\\'
				? new String[] { "cmd", "/c", c.getType() } : new String[] { "sh", "-c", c.getType() };
			ProcessBuilder pb = new ProcessBuilder(shell).redirectErrorStream(true);
			if (c.getArgs() != null && c.getArgs().length() > 0) pb.directory(new File(c.getArgs()));
			pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
			try
			{
				if (listener != null) listener.info("[" + c.getName() + "] " + c.getType());
				int rc = pb.start().waitFor();
				if (rc != 0 && listener != null) listener.warn("[" + c.getName() + "] exit code " + rc);
			}
			catch (IOException | InterruptedException e)
			{
				if (listener != null) listener.warn("[" + c.getName() + "] " + e.getMessage());
			}
		}
	}

	static final BackupSource getFlagFiles(BaseBackupTask job)
	{
		return job.flagFiles;
	}

	static final Logger getListener(BaseBackupTask job)
	{
		return job.listener;
	}

	static final boolean isFinished(BaseBackupTask job)
	{
		return job.finished;
	}

	static final boolean isStopRequested(BaseBackupTask job)
	{
		return job.stopRequested;
	}

	static final FileList getSleeper(BaseBackupTask job)
	{
		return job.sleeper;
	}
}
