package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The JDBC part of a database backup: the connection to the server, the hot backup of a
 * tablespace's datafiles (begin backup, copy, end backup) and the archived logs, all written under
 * the backup folder: <homeDir>/<tablespace>/<datafile> and <homeDir>/archivelog/<log>. The last
 * archived-log sequence taken is kept in <homeDir>/archivelog.seq.
 */
public class DatabaseBackupBase
{
	private static final String DRIVER = "oracle.jdbc.OracleDriver";

	private final String homeDir;
	private final Connection connection;
	private Logger logger;
	private final HashSet inBackup = new HashSet();
	private final HashMap backupFileMap = new HashMap();

	public DatabaseBackupBase(String hostName, String port, String databaseName,
			String userName, String password, String homeDir) throws SQLException
	{
		this.homeDir = homeDir;
		try
		{
			Class.forName(DRIVER);
		}
		catch (ClassNotFoundException e)
		{
			throw new SQLException(e.getMessage());
		}
		connection = DriverManager.getConnection(
				"jdbc:oracle:thin:@" + hostName + ":" + port + ":" + databaseName, userName, password);
	}

	protected final void attachLogger(Logger logger)
	{
		this.logger = logger;
	}

	/** The tablespaces that hold data (temporary ones aside). */
	public final List listTableSpaces() throws SQLException
	{
		return queryList("SELECT tablespace_name FROM dba_tablespaces WHERE contents <> ? ORDER BY tablespace_name",
				"TEMPORARY");
	}

	/** Datafile path -> tablespace, for every datafile. */
	public final Map loadOwnerMap() throws SQLException
	{
		HashMap map = new HashMap();
		PreparedStatement ps = connection.prepareStatement("SELECT file_name, tablespace_name FROM dba_data_files");
		try
		{
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				map.put(rs.getString(1), rs.getString(2));
			}
		}
		finally
		{
			ps.close();
		}
		return map;
	}

	private List queryList(String sql, String param) throws SQLException
	{
		ArrayList list = new ArrayList();
		PreparedStatement ps = connection.prepareStatement(sql);
		try
		{
			ps.setString(1, param);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				list.add(rs.getString(1));
			}
		}
		finally
		{
			ps.close();
		}
		return list;
	}

	private void execute(String sql) throws SQLException
	{
		Statement st = connection.createStatement();
		try
		{
			st.execute(sql);
		}
		finally
		{
			st.close();
		}
	}

	protected final void beginSession() throws SQLException
	{
		connection.setAutoCommit(true);
		new File(homeDir).mkdirs();
	}

	protected final void endSession() throws SQLException
	{
		close();
	}

	public final void close() throws SQLException
	{
		if (!connection.isClosed())
		{
			connection.close();
		}
	}

	/** Backs up one tablespace: begin backup, copy its datafiles, end backup. */
	protected final void backupFile(String tableSpace) throws SQLException, IOException
	{
		List files = queryList("SELECT file_name FROM dba_data_files WHERE tablespace_name = ?", tableSpace);
		execute("ALTER TABLESPACE \"" + tableSpace.replace("\"", "") + "\" BEGIN BACKUP");
		inBackup.add(tableSpace);
		try
		{
			for (Iterator i = files.iterator(); i.hasNext(); )
			{
				String file = (String) i.next();
				backupFileMap.put(file, tableSpace);
				String target = resolvePath(file);
				logger.logStatus(file);
				FileUtil.copyFile(file, target);
				new File(target).setLastModified(new File(file).lastModified());
				logger.logInfo(file + " -> " + target);
			}
		}
		finally
		{
			execute("ALTER TABLESPACE \"" + tableSpace.replace("\"", "") + "\" END BACKUP");
			inBackup.remove(tableSpace);
		}
	}

	/** Ends the backup mode of every tablespace this backup left in it. */
	protected final void endBackupMode()
	{
		for (Iterator i = new ArrayList(inBackup).iterator(); i.hasNext(); )
		{
			String tableSpace = (String) i.next();
			try
			{
				execute("ALTER TABLESPACE \"" + tableSpace.replace("\"", "") + "\" END BACKUP");
				inBackup.remove(tableSpace);
			}
			catch (SQLException e)
			{
				logger.logError(e.getMessage());
			}
		}
	}

	protected final void switchLogFile() throws SQLException
	{
		execute("ALTER SYSTEM SWITCH LOGFILE");
	}

	protected final void checkpointDatabase() throws SQLException
	{
		execute("ALTER SYSTEM CHECKPOINT");
	}

	protected final void archiveCurrentLog() throws SQLException
	{
		execute("ALTER SYSTEM ARCHIVE LOG CURRENT");
	}

	/** Archives the current online log and gives the sequence of the new current one. */
	protected final String captureStartState() throws SQLException
	{
		archiveCurrentLog();
		List seq = queryList("SELECT sequence# FROM v$log WHERE status = ?", "CURRENT");
		return seq.isEmpty() ? "0" : (String) seq.get(0);
	}

	/**
	 * Copies the archived logs taken since the last run (at least those from startState on; all
	 * of them on the first run) into the backup folder and remembers the newest sequence.
	 */
	protected final void recordStartState(String startState) throws SQLException
	{
		File seqFile = new File(homeDir, "archivelog.seq");
		long from = 0;
		try
		{
			from = Math.min(Long.parseLong(startState),
					Long.parseLong(new String(Files.readAllBytes(seqFile.toPath()), "UTF-8").trim()) + 1);
		}
		catch (Exception e)
		{
			// First run: every archived log.
		}
		long last = from - 1;
		PreparedStatement ps = connection.prepareStatement(
				"SELECT name, sequence# FROM v$archived_log WHERE sequence# >= ? ORDER BY sequence#");
		try
		{
			ps.setLong(1, from);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				File log = new File(rs.getString(1));
				File target = new File(new File(homeDir, "archivelog"), log.getName());
				FileUtil.copyFile(log, target);
				target.setLastModified(log.lastModified());
				logger.logInfo(log.getPath() + " -> " + target.getPath());
				last = Math.max(last, rs.getLong(2));
			}
			Files.write(seqFile.toPath(), Long.toString(last).getBytes("UTF-8"));
		}
		catch (IOException e)
		{
			throw new SQLException(e.getMessage());
		}
		finally
		{
			ps.close();
		}
	}

	/** Removes the archived logs of the backup folder older than the given days (none if 0). */
	protected final void cleanUpOld(int retainDays)
	{
		if (retainDays > 0)
		{
			FileUtil.deleteOldFiles(new File(homeDir, "archivelog"),
					System.currentTimeMillis() - retainDays * 86400000L, false);
		}
	}

	/** Datafile -> tablespace, of the datafiles backed up. */
	protected final Map getBackupFileMap()
	{
		return backupFileMap;
	}

	/** Where a datafile's copy goes: <homeDir>/<tablespace>/<file name>. */
	protected final String resolvePath(String file)
	{
		String tableSpace = (String) backupFileMap.get(file);
		File dir = tableSpace == null ? new File(homeDir) : new File(homeDir, tableSpace);
		return new File(dir, new File(file).getName()).getPath();
	}

	protected final String getBackupDirPath()
	{
		return homeDir;
	}
}
