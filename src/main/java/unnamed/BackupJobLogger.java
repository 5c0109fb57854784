package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class implements the logger for backup jobs and provides related convenience methods.
 */
public class BackupJobLogger extends RotatingFileWriter
{
	private static final String lineSeparator = System.getProperty("line.separator");

	private String jobName;

	private String logName;

	private AppContext logRoot;

	public BackupJobLogger(String jobName, String logName, AppContext handler)
	{
		// Writes to <logDir>/<jobName>/<logName>.log, the same file readEntries parses.
		super(logFileFor(jobName, logName, handler), -1L, -1, 5000L);
		this.jobName = jobName;
		this.logName = logName;
		this.logRoot = handler;
	}

	/**
	 * List all the log files for a particular backup job.
	 * @param jobName The name of a backup job.
	 * @param handler The context providing the log directory.
	 * @return a list of log file names without the ".log" extension.
	 */
	public static final List listLogFiles(String jobName, AppContext handler)
	{
		File dir = handler.getLogDir();
		dir = new File(dir, jobName);
		File[] anchors = dir.listFiles();
		// listFiles returns null when the directory is missing or unreadable; that yields an empty
		// list.
		if (anchors == null)
		{
			return new ArrayList(1);
		}
		else
		{
			ArrayList result = new ArrayList(anchors.length);
			for (int i = 0; i < anchors.length; i++)
			{
				// Every directory entry is listed, not only .log files.
				result.add(StringUtil.trimSuffix(anchors[i].getName(), ".log"));
			}
			return result;
		}
	}

	/**
	 * Writes an info line with a timestamp; line separators are removed from the message.
	 */
	public final void logInfo(String message)
	{
		// Removing line separators keeps each entry on one line, which parseLogFile relies on.
		message = StringUtil.replaceAll(message, BackupJobLogger.lineSeparator, "");
		this.enqueue(TimeZoneUtil.timestamp() + " " + "[info]" + " " + message);
	}

	/**
	 * Writes a warning line with a timestamp; line separators are removed from the message.
	 */
	public final void logWarn(String message)
	{
		message = StringUtil.replaceAll(message, BackupJobLogger.lineSeparator, "");
		this.enqueue(TimeZoneUtil.timestamp() + " " + "[warn]" + " " + message);
	}

	/**
	 * Writes an error line with a timestamp; line separators are removed from the message.
	 */
	public final void logError(String message)
	{
		message = StringUtil.replaceAll(message, BackupJobLogger.lineSeparator, "");
		// All tags are six characters, so the parser's fixed columns hold. That layout is a
		// 21-character timestamp, a space, the tag at 22–27, a space, then the message from 29.
		this.enqueue(TimeZoneUtil.timestamp() + " " + "[erro]" + " " + message);
	}

	/**
	 * read current log file content
	 * @return a vector of log entries
	 */
	public final Vector readEntries() throws IOException
	{
		return BackupJobLogger.parseLogFile(logFileFor(jobName, logName, logRoot));
	}

	private static final File logFileFor(String job, String name, AppContext root)
	{
		File file = root.getLogDir();
		file = new File(file, job);
		name = name + ".log";
		file = new File(file, name);
		return file;
	}

	private static final Vector parseLogFile(File file) throws IOException
	{
		Vector logs = new Vector(200, 200);
		InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF8");
		BufferedReader br = new BufferedReader(reader);
		try
		{
			String line = "";
			int i = 1;
			// i counts only non-blank lines, so a reported line number skips blank lines.
			while ((line = br.readLine()) != null)
			{
				if ("".equals(line.trim()))
				{
					continue;
				}

				// Lines shorter than 29 characters cannot hold the fixed fields and abort the
				// whole read. Exactly 29 characters gives an empty message.
				if (line.length() < 29)
				{
					throw new IOException("Log file corrupted at line " + Integer.toString(i));
				}
				String time = line.substring(0, 21);
				String event = line.substring(22, 28);
				String msg = line.substring(29);
				logs.addElement(new LogEntry(time, event, msg));
				i++;
			}
		}
		finally
		{
			// Closing the BufferedReader also closes the underlying stream.
			br.close();
		}

		return logs;
	}

	public final void startLogging()
	{
		String id = "[Thread-BackupJobLogger]" + " [" + this.jobName + "]" + "[" + this.logName + "]";
		Thread thread = new Thread(this, id);
		// Runs this writer on its own minimum-priority thread, named after the job and log.
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * Writes what is still queued and ends the writer thread.
	 */
	public final void stopLogging()
	{
		stop();
	}

	public final void close() { stopLogging(); }
	public final void info(String message) { logInfo(message); }
	public final void warn(String message) { logWarn(message); }
	public final void error(String message) { logError(message); }

}
