/*
 * Restores archived file entries to local paths within one session. restoreFiles sums the entry
 * sizes to set progress totals, passes each entry in order to restoreFile, and closes the session
 * however it ends. restoreFile maps the stored path to a local file and skips or asks about files
 * that already exist. It then writes the full data straight to the file, or fetches full and delta
 * data into temp files and merges them with DeltaPatcher. Byte positions reach RestoreProgress
 * through the listener registered in the constructor.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

//  Action = Restore one or set of files
public class RestoreTask extends JobBase
{
	private final static ObcRes msgRes = AppContext.getResources();

	private final String userInterruptedMsg = msgRes.getString("USER_INTERRUPTED");
	private final String fullRestoreMsg = msgRes.getString("RESTORE_FULL_FILE");
	private final String deltaRestoreMsg = msgRes.getString("RESTORE_DELTA_FILE");
	private final String mergeRestoreMsg = msgRes.getString("MERGE_RESTORE_FILE");

	private String rootPrefix;
	private File targetDir;
	private RestoreProgress progress;
	private String sessionId;

	private ProgressListener2 listener = new ProgressListener2();

	/**
	 * One instance exists per task, so the count resets only on the first callback of the whole
	 * task, not per file.
	 */
	private class ProgressListener2 implements IOProgressListener
	{
		private boolean started = false;

		public void callback(long delta, long position)
		{
			if(!started)
			{
				progress.resetCount();
				started = true;
			}

			progress.setCount(new Long(position));
		}

		public void started()
		{
		}

		public void finished()
		{
		}
	}


	public RestoreTask(AppContext backupContext, String jobName, String jobId,
					String odataset, String localRootPath, String rootPrefix,
					File targetDir, RestoreProgress progress, Dialog parentDialog,
					String sessionId)
	{
		super(backupContext, odataset, jobName, jobId, localRootPath, progress,
			parentDialog);

		this.rootPrefix = rootPrefix;
		this.targetDir = targetDir;
		this.progress = progress;
		this.sessionId = sessionId;

		// Registered before any restore so that callbacks reach this listener; parentDialog is
		// also kept in this class's own field for OverwriteConfirmDialog.
		this.progress.setListener(listener);

		this.parentDialog = parentDialog;
	}


	//	1. sum all count
	//	2. count
	//	3. launch restore

	public final void restoreFiles(ArchiveRecord archiveRecord)
	throws IOException, RestoreException
	{
		long totalSize = 0;

		// A cancel while counting closes the session and returns quietly; a cancel while restoring
		// throws RestoreException. Example: sizes 100 and 200, where the second entry has state D
		// and getDuration 50, give a total of 350.
		for(Iterator i = archiveRecord.iterator(); i.hasNext();)
		{
			if(cancelled)
			{
				closeSession(sessionId);
				return;
			}

			BackupSetEntry entry = (BackupSetEntry)i.next();
			totalSize += entry.getSize();

			if("D".equals(entry.getState()))
			{
				totalSize += entry.getDuration();
			}
		}

		progress.setFileCount(new Integer(archiveRecord.count()));
		progress.setTotalSize(new Long(totalSize));

		//  Restore files, showing progress for each file
		try
		{
			// The index shown starts at 1; a RestoreException from restoreFile ends the loop, and
			// finally closes the session either way.
			int count = 1;
			for(Iterator i = archiveRecord.iterator(); i.hasNext();)
			{
				if(cancelled)
				{
					throw new RestoreException(userInterruptedMsg);
				}

				progress.setCurrentIndex(new Integer(count++));

				BackupSetEntry entry = (BackupSetEntry)i.next();
				restoreFile(entry);
			}
		}
		finally
		{
			closeSession(sessionId);
		}
	}


	public final void restoreFile(BackupSetEntry entry) throws RestoreException
	{
		String dataId = entry.getId();
		String dataPath = entry.getName();
		String filePath = entry.getJob();
		String status = entry.getState();
		entry.getStatus();
		String delta = entry.getNote();
		long compressedSize = entry.getSize();
		Date creationDate = entry.getDate();
		String dataType = entry.getLocation();

		Date targetDate = null;
		File targetFile = resolveLocalFile(filePath);

		String ts = String.valueOf(targetFile.lastModified());
		long ts2 = Long.parseLong(ts);
		// Values above this bound are read as yyyyMMddHHmmssSSS digits; anything smaller,
		// including 0 for a missing file, is read as epoch milliseconds.
		if(ts2 > 19700000000000000L)
		{	//	Timestamp written as yyyyMMddHHmmssSSS digits
			targetDate = TimeZoneUtil.parseDate(ts, "yyyyMMddHHmmssSSS");
		}
		else
		{
			targetDate = new Date(ts2);
		}

		// For an existing file: equal times skip it; mode 2 skips without asking; mode 0
		// overwrites without asking; any other mode, including the initial -1, asks. The answer is
		// stored in overwriteMode and governs later files, so answering 2 skips every later
		// existing file. Files that do not exist are restored without these checks.
		if(targetFile.exists())
		{
			if(targetDate.getTime() == creationDate.getTime())
			{
				//	Skip writing the file if the timestamp is same as file date
				String msg = msgRes.formatString("ONLINE_RESTORE_CMD_SAME_FILE_MSG",
							targetFile.getAbsolutePath());
				progress.showMessage(msg);
				return;
			}
			else if(overwriteMode == 2)
			{
				//	Skip writing the file if not to overwrite any file
				String msg = msgRes.formatString("ONLINE_RESTORE_CMD_SKIP_MSG",
							targetFile.getAbsolutePath());
				progress.showMessage(msg);
				return;
			}

			if(overwriteMode != 0)
			{
				OverwriteConfirmDialog dlg = new OverwriteConfirmDialog(
							parentDialog,
							targetFile.getAbsolutePath());

				dlg.setVisible(true);

				overwriteMode = dlg.getResult();
				if(overwriteMode == 4
								|| overwriteMode == 2
								|| overwriteMode == 5)
				{
					//	Skip writing the file
					String msg = msgRes.formatString("ONLINE_RESTORE_CMD_SKIP_MSG",
								targetFile.getAbsolutePath());
					progress.showMessage(msg);
					return;
				}
				if(overwriteMode == 1)
				{
				}
			}
		}

		try
		{
			long compressedDeltaSize = entry.getCount();

			if("D".equals(status))
			{	//	Both DELTA and FULL
				// Fixed temp names sit in the target's own directory and are deleted in finally,
				// even when a fetch or the merge fails. The full part is fetched with the entry's
				// status and note, the delta with its name and location; the patcher then writes
				// the target and its time is set to the creation date.
				File tmpDir = targetFile.getParentFile();

				File tmpFile1 = new File(tmpDir, "_restoreFull.tmp");

				File tmpFile2 = new File(tmpDir, "_restoreDelta.tmp");


				try
				{
					progress.setSize(new Long(compressedDeltaSize));
					progress.setFilePath(targetFile.getAbsolutePath());
					progress.setJob(entry.getJob());
					progress.showMessage(fullRestoreMsg);

					restoreData(sessionId, dataId, entry.getStatus(),
						filePath, delta, tmpFile1, creationDate, "F");

					progress.showMessage(deltaRestoreMsg);

					restoreData(sessionId, dataId, dataPath, filePath, dataType,
						tmpFile2, creationDate, "D");

					progress.showMessage(mergeRestoreMsg);

					DeltaPatcher patcher = new DeltaPatcher(tmpFile1, tmpFile2);
					patcher.applyDelta(targetFile);

					setModifiedTime(targetFile, creationDate.getTime());
				}
				finally
				{	//	Ensure all temp files will be delete
					tmpFile1.delete();
					tmpFile2.delete();
				}
			}
			else
			{
				//	Full
				progress.setJob(entry.getJob());
				progress.setSize(new Long(entry.getSize()));
				progress.setFilePath(targetFile.getAbsolutePath());
				restoreData(sessionId, dataId, dataPath, filePath, dataType,
					targetFile, creationDate, "F");
			}
		}
		catch(CodedException ce)
		{
			progress.showMessage(ce.getMessage());
		}
		catch(RestoreException be2)
		{
			throw be2;
		}
		catch(Exception e)
		{
			progress.showMessage(e);
		}
	}


	/**
	 * Separators are first converted to the local style. An empty rootPrefix with an empty
	 * targetDir keeps the path as is. With an empty prefix or a path outside the prefix, colons
	 * become underscores and one leading separator is dropped under targetDir, so C:\data\a.txt
	 * becomes C_\data\a.txt. A path inside the prefix loses the prefix: prefix /srv with
	 * /srv/docs/a.txt gives docs/a.txt under targetDir.
	 */
	private final File resolveLocalFile(String filePath)
	{
		File targetFile;

		if(OsInfo.isWindows && filePath.indexOf("/") != -1)
		{	//	UNIX mapping
			filePath = StringUtil.replaceAll(filePath, "/", "\\");
		}

		if(!OsInfo.isWindows && filePath.indexOf("\\") != -1)
		{	//	WINDOWS mapping
			filePath = StringUtil.replaceAll(filePath, "\\", "/");
		}


		if("".equals(rootPrefix)	//	ALL Directory
			&& "".equals(targetDir.getPath()))	//	AS IS
		{
			targetFile = new File(filePath);
		}
		else if("".equals(rootPrefix)	//	ALL Directory
			&& !"".equals(targetDir.getPath()))	//	REDIRECT
		{
			String targetPath = StringUtil.replaceAll(filePath, ":", "_");

			if(targetPath.startsWith("/") || targetPath.startsWith("\\"))
			{
				targetPath = targetPath.substring(1);
			}

			targetFile = new File(targetDir, targetPath);
		}
		else if(!filePath.startsWith(rootPrefix))
		{
			String targetPath = StringUtil.replaceAll(filePath, ":", "_");

			if(targetPath.startsWith("/") || targetPath.startsWith("\\"))
			{
				targetPath = targetPath.substring(1);
			}

			targetFile = new File(targetDir, targetPath);
		}
		else
		{
			String targetPath = filePath.substring(rootPrefix.length());

			if(targetPath.startsWith("/") || targetPath.startsWith("\\"))
			{
				targetPath = targetPath.substring(1);
			}

			targetFile = new File(targetDir, targetPath);
		}

		return targetFile;
	}


	/**
	 * Starts at -1 so that the first existing file with a different time opens
	 * OverwriteConfirmDialog.
	 */
	public int overwriteMode = -1;
	private Dialog parentDialog;
}
