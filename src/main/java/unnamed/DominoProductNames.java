package unnamed;

import com.ahsay.afc.lotus.LotusBackupManager;
import com.ahsay.afc.lotus.NotesDbEntry;
import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;

/**
 * Backs up a Domino server into the target: the databases of the data directory chosen in the set
 * (keyed under dataPath), the ini file, or the transaction logs.
 */
public class DominoProductNames extends BaseFileLocation
{
	public static final String dataPath = "Lotus Domino" + File.separator + "Data";

	private static final ObcRes res = AppContext.getResources();

	/** Set to stop the running backup (ProgressToggleAdapter, on a stop request). */
	private static volatile boolean stopped = false;

	private final String iniPath;
	private final BackupSource backupSet;
	private final Logger logger;
	private final LotusBackupManager manager;
	private final LogEventListener listener = new ProgressToggleAdapter(this);

	public DominoProductNames(String target, long time, String iniPath, BackupSource backupSet, Logger logger)
	{
		super(target);
		this.iniPath = iniPath == null ? "" : iniPath;
		this.backupSet = backupSet;
		this.logger = logger;
		manager = LotusBackupManager.getDominoManager();
	}

	static final boolean setFlag(boolean flag)
	{
		stopped = flag;
		return flag;
	}

	public final void setCompressed(boolean database) throws LotusException
	{
		stopped = false;
		logger.addListener(listener);
		try
		{
			if (database)
			{
				if (!"".equals(iniPath) && new File(iniPath).exists())
				{
					FileUtil.copyFile(iniPath, resolvePath(iniPath));
				}
				logger.showMessage(res.getMessageWithArg("BS_LOTUS_NOTES_BACKUP_UPDATED_START", getBaseDir()));
				backupFolder("");
				logger.showMessage(res.getMessage("BS_LOTUS_NOTES_BACKUP_UPDATED_END"));
			}
			else
			{
				File[] logs = manager.backupTransactionLogs(resolvePath(manager.getLogDir()));
				for (int i = 0; i < logs.length; i++)
				{
					logger.logInfo(res.getMessageWithTwoArgs("BS_LOTUS_NOTES_COPY_FILE_SUCCESS", logs[i].getName(), getBaseDir()));
				}
			}
		}
		catch (IOException e)
		{
			throw new BackupException4(e.getMessage(), e);
		}
		finally
		{
			logger.removeListener(listener);
		}
	}

	private final void backupFolder(String folder)
	{
		NotesDbEntry[] entries = manager.listEntries(folder);
		for (int i = 0; entries != null && i < entries.length && !stopped; i++)
		{
			String key = dataPath + File.separator + entries[i].getPath();
			if (entries[i].isDirectory())
			{
				if (backupSet.isSelected(key) || backupSet.hasSelectedChild(key))
				{
					backupFolder(entries[i].getPath());
				}
				continue;
			}
			File target = new File(resolvePath(entries[i].getFullPath()));
			if (!backupSet.isSelected(key) || target.lastModified() == entries[i].getLastModified())
			{
				continue;
			}
			logger.showMessage(res.getMessageWithArg("BS_LOTUS_NOTES_START_BACKUP_DB", entries[i].getFullPath()));
			String ret = LotusNotesBackup.isDbFile(entries[i])
					? manager.backupDatabase(entries[i].getPath(), target.getPath())
					: manager.copyDatabase(entries[i].getPath(), target.getPath(), entries[i].getLastModified());
			if (LotusBackupManager.SUCCESS.equals(ret) || LotusBackupManager.DB_NOT_LOGGED.equals(ret))
			{
				logger.logInfo(res.getMessageWithTwoArgs("BS_LOTUS_NOTES_BACKUP_DB_SUCCESS", entries[i].getFullPath(), getBaseDir()));
			}
			else
			{
				String msg = res.getMessageWithTwoArgs("BS_LOTUS_NOTES_BACKUP_DB_UNKNOWN_ERROR", entries[i].getFullPath(), ret);
				logger.logError(msg);
			}
		}
	}

	/** Removes the target's files older than the given time. */
	public final void setRetryDelay(long time)
	{
		FileUtil.deleteOldFiles(new File(getBaseDir()), time, true);
	}
}
