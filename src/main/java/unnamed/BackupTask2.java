package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The transfer step of the local runs: writes each file of a collected local tree, compressed and
 * encrypted as the set says, into the "Current" version of <destination>/files/<set id> (see
 * BackupSetFileSystem), under the job id of the run. The records that a file replaces, and those
 * of files no longer in the tree after a run that was not stopped, are kept under the job id.
 * getStatusKey gives the text key of how it ended.
 */
public class BackupTask2 implements Runnable
{
	private static final String CURRENT = "Current";

	private final ObcRes resources = AppContext.getResources();
	private final LocalFileTree tree;
	private final BackupSource backupSet;
	private final String jobId;
	private final String destPath;
	private final Logger logger;
	private volatile String statusKey = "BS_STOP_SUCCESS";
	private volatile boolean stopped = false;
	private final Set paths = new HashSet();

	public BackupTask2(LocalFileTree tree, BackupSource backupSet, String jobId, String destPath,
		Logger logger, AppContext context)
	{
		this.tree = tree;
		this.backupSet = backupSet;
		this.jobId = jobId;
		this.destPath = destPath;
		this.logger = logger;
	}

	public final String getStatusKey()
	{
		return statusKey;
	}

	public final String getResultKey()
	{
		return statusKey;
	}

	private final void stop(String key)
	{
		stopped = true;
		statusKey = key;
	}

	public final void run()
	{
		LogListenerAdapter stopListener = new LogListenerAdapter()
		{
			public void onBackupWarned(LogEvent e) { stop("BS_STOP_BY_USER"); }
			public void onBackupResumed(LogEvent e) { stop("BS_STOP_BY_SCHEDULER"); }
			public void onBackupProgress(LogEvent e) { stop("BS_STOP_BY_SYSTEM_ERROR"); }
			public void onBackupSaved(LogEvent e) { stop("BS_STOP_BY_QUOTA_EXCEEDED"); }
		};
		logger.addListener(stopListener);
		BackupSetFileSystem fs = new BackupSetFileSystem(destPath, backupSet.getBackupSetId());
		try
		{
			backupNode(fs, tree);
			if (!stopped)
			{
				fs.keepDeleted(null, paths, jobId);
			}
		}
		catch (IOException e)
		{
			statusKey = "BS_STOP_BY_SYSTEM_ERROR";
			logger.error(e);
		}
		finally
		{
			fs.shutdown();
			logger.removeListener(stopListener);
		}
	}

	/**
	 * Walks one node of the tree: its folders are nodes of the same tree, named by their path.
	 */
	private final void backupNode(BackupSetFileSystem fs, LocalFileTree node)
		throws IOException
	{
		for (Iterator i = node.getChildren().iterator(); i.hasNext() && !stopped;)
		{
			FileEntry e = (FileEntry) i.next();
			if (e.isDirectory())
			{
				backupNode(fs, new LocalFileTree(node.getLocation(), e.getPath()));
			}
			else if (e.isFile())
			{
				backupFile(fs, e);
			}
		}
	}

	/**
	 * A file that cannot be read is logged and skipped.
	 */
	private final void backupFile(BackupSetFileSystem fs, FileEntry e)
	{
		String path = e.getPath();
		File file = e.getFile();
		BackupStream stream = null;
		try
		{
			if (!file.exists())
			{
				logger.warn(resources.getMessage("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", path));
				return;
			}
			paths.add(path);
			stream = backupSet.openStream(path, file.length());
			BackupRecord record = new BackupRecord("F", jobId, path, Long.toString(file.lastModified()),
				-1L, backupSet.getCipherSettings().getTransformId(), false, "", 0L, file.length());
			fs.writeEntry(CURRENT, path, record, stream, logger, resources);
			if (!stopped)
			{
				logger.info(resources.getMessage("BS_NEW_FILE_PROCESS", new Integer(100), path));
			}
		}
		catch (Exception ex)
		{
			logger.error(resources.getMessage("BS_PROCESS_NEW_FILE_ERROR", path, ex.getMessage()));
		}
		finally
		{
			if (stream != null)
			{
				try { stream.closeStream(); } catch (IOException ex) { }
			}
		}
	}
}
