package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;

/**
 * The upload of a Lotus Domino run: the copies in the set's working folder are compared with the
 * server's list of the set (domino/GetFileList.obc, RemoteFileListDownloader), the new, changed,
 * moved and deleted ones are sent, and the end of the job is logged there.
 */
class BackupRunner implements Runnable
{
	private final AppContext context;
	private final BackupSource backupSet;
	private final String dateString;
	private final long time;
	private final IdSequence idCounter;
	private final Logger listener;
	private final ObcRes resources = AppContext.getResources();
	private final FileList targetQueue = new FileList();
	private FilePathTree rootTree;

	BackupRunner(AppContext context, BackupSource backupSet, String dateString, long time,
		IdSequence idCounter, Logger listener)
	{
		this.context = context;
		this.backupSet = backupSet;
		this.dateString = dateString;
		this.time = time;
		this.idCounter = idCounter;
		this.listener = listener;
	}

	public final void run()
	{
		LocalFileTree localTree = null;
		try
		{
			rootTree = new FilePathTree(FilePathTree.createTreeFile(backupSet.getIpcDirectory()), "ROOT");
			rootTree.open();
			new RemoteFileListDownloader(this).run();
			BackupSetScanner scanner = new BackupSetScanner(LocalFileTree.newLocalTree(backupSet.getIpcDirectory()), context);
			scanner.open();
			localTree = scanner.buildTree(backupSet, listener, time);
			FileListComparer comparer = new FileListComparer(backupSet, listener);
			BlockingBuffer taskPool = new CountingSemaphore(2);
			RequestGenerator generator = new RequestGenerator(comparer, listener, backupSet, dateString, taskPool,
				idCounter, context);
			BaseBackupTask.sendChanges(comparer, rootTree, localTree, generator, listener, taskPool, backupSet.getName());
			BackupSource2 info = context.getConnectionInfo();
			new EndBackupCmd(info.getLoginName(), info.getPassword(), backupSet.getBackupSetId(), dateString,
				idCounter.nextId(), generator.getStatus(), context).execute(listener);
		}
		catch (Exception e)
		{
			listener.logError(e.getMessage());
		}
		finally
		{
			try
			{
				if (localTree != null) localTree.close();
				if (rootTree != null) rootTree.close();
			}
			catch (Exception e)
			{
				listener.logError(e.getMessage());
			}
		}
	}

	// RemoteFileListDownloader's access to the run -------------------------------------------

	static final Logger getListener(BackupRunner r) { return r.listener; }
	static final ObcRes getResources(BackupRunner r) { return r.resources; }
	static final AppContext getContext(BackupRunner r) { return r.context; }
	static final BackupSource getBackupSet(BackupRunner r) { return r.backupSet; }
	static final String getDateString(BackupRunner r) { return r.dateString; }
	static final IdSequence getIdCounter(BackupRunner r) { return r.idCounter; }
	static final FilePathTree getRootTree(BackupRunner r) { return r.rootTree; }
	static final FileList getTargetQueue(BackupRunner r) { return r.targetQueue; }
}
