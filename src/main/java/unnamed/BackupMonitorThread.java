package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Watches an Oracle run while its thread lives: it keeps the set's running flag fresh, stops the
 * run with the reason written in the stop flag when that is taken (by the scheduler or another
 * client), and ends the run's log with its outcome once the thread is over.
 */
class BackupMonitorThread extends Thread
{
	private final BackupJob2 owner;
	private Thread job;

	BackupMonitorThread(BackupJob2 owner)
	{
		this.owner = owner;
		setDaemon(true);
	}

	/** Started from the run's own thread, which it then follows. */
	public final synchronized void start()
	{
		job = Thread.currentThread();
		super.start();
	}

	public final void run()
	{
		BackupSource set = BackupJob2.getJob(owner);
		TimedFileLock runFlag = new TimedFileLock(set.getRunningFlagFile());
		TimedFileLock stopFlag = new TimedFileLock(set.getStopFlagFile());
		try
		{
			runFlag.touch();
			for (int pulse = 1; job.isAlive(); pulse++)
			{
				Thread.sleep(2000L);
				if (!BackupJob2.isFinished(owner) && stopFlag.isLocked())
				{
					BackupJob2.getEventSink(owner).abort(readReason(set.getStopFlagFile()));
				}
				if (pulse % 30 == 0)
				{
					runFlag.touch();
				}
			}
		}
		catch (Exception e)
		{
			BackupJob2.getEventSink(owner).logError(e.getMessage());
		}
		finally
		{
			runFlag.release();
			stopFlag.release();
		}
		ObcRes res = AppContext.getResources();
		BackupJob2.getEventSink(owner).logEnd(BackupJob2.isSucceeded(owner) ? res.getMessage("BS_STOP_SUCCESS")
			: BackupJob2.isFinished(owner) ? res.getMessage("BS_STOP_BY_USER")
			: res.formatMessage("BS_STOP_BY_SYSTEM_ERROR", ""));
	}

	private static String readReason(File file) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try
		{
			return reader.readLine();
		}
		finally
		{
			reader.close();
		}
	}
}
