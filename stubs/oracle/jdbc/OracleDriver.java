/*
 * Stand-in for an Oracle database server and its JDBC driver, which cannot be had here. It takes
 * URLs jdbc:oracle:thin:@HOST:PORT:SID and answers, in process, the few statements the backup
 * sends: the tablespaces and datafiles (dba_tablespaces, dba_data_files), the current log and the
 * archived logs (v$log, v$archived_log), ALTER TABLESPACE ... BEGIN/END BACKUP and ALTER SYSTEM
 * SWITCH LOGFILE / ARCHIVE LOG CURRENT / CHECKPOINT. It works over a folder of its own, from the
 * system property "oracle.standin.dir" (default ~/.oracle-standin), one folder per SID:
 * users.properties (user=password), datafiles/<TABLESPACE>/*.dbf (a tablespace of *.tmp files
 * only is temporary), redo.log (the current online log, sequence in redo.seq) and
 * archive/arch_<sequence>.arc. A missing folder is created with the SID ORCL and the user system,
 * password manager.
 */
package oracle.jdbc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver
{
	private static final String PREFIX = "jdbc:oracle:thin:@";
	/** Tablespaces in backup mode, as SID/NAME. */
	private static final HashSet inBackup = new HashSet();

	static
	{
		try
		{
			DriverManager.registerDriver(new OracleDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
		{
			return null;
		}
		String[] parts = url.substring(PREFIX.length()).split(":");
		if (parts.length != 3)
		{
			throw new SQLException("ORA-12154: TNS:could not resolve the connect identifier specified");
		}
		File root = new File(System.getProperty("oracle.standin.dir",
				System.getProperty("user.home") + File.separator + ".oracle-standin"));
		if (!root.exists())
		{
			seed(new File(root, "ORCL"));
		}
		File db = new File(root, parts[2]);
		if (!db.isDirectory())
		{
			throw new SQLException("ORA-12505: TNS:listener does not currently know of SID given in connect descriptor");
		}
		Properties users = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(new File(db, "users.properties"));
			users.load(in);
			in.close();
		}
		catch (IOException e)
		{
			throw new SQLException("ORA-01034: ORACLE not available");
		}
		String user = info.getProperty("user", "");
		String password = info.getProperty("password", "");
		if (!password.equals(users.getProperty(user.toLowerCase())))
		{
			throw new SQLException("ORA-01017: invalid username/password; logon denied");
		}
		return (Connection) proxy(Connection.class, new Session(db));
	}

	private static void seed(File db)
	{
		String[][] files = {{"users.properties", "system=manager\n"},
				{"datafiles/SYSTEM/system01.dbf", "system tablespace\n"},
				{"datafiles/UNDOTBS1/undotbs01.dbf", "undo tablespace\n"},
				{"datafiles/USERS/users01.dbf", "users tablespace, file 1\n"},
				{"datafiles/USERS/users02.dbf", "users tablespace, file 2\n"},
				{"datafiles/TEMP/temp01.tmp", "temporary tablespace\n"},
				{"redo.log", "redo 1\n"}, {"redo.seq", "1"}};
		for (int i = 0; i < files.length; i++)
		{
			write(new File(db, files[i][0]), files[i][1].getBytes());
		}
	}

	private static void write(File f, byte[] data)
	{
		try
		{
			f.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(f);
			out.write(data);
			out.close();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

	private static Object proxy(Class type, InvocationHandler h)
	{
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class[] {type}, h);
	}

	/** Answers Object's own methods and closing; null when the method is none of those. */
	private static Object common(Object proxy, Method m, Object[] args)
	{
		String n = m.getName();
		if (n.equals("equals"))
		{
			return Boolean.valueOf(proxy == args[0]);
		}
		if (n.equals("hashCode"))
		{
			return Integer.valueOf(System.identityHashCode(proxy));
		}
		if (n.equals("toString"))
		{
			return "stand-in " + m.getDeclaringClass().getSimpleName();
		}
		return null;
	}

	/** A connection: the statements of one database folder. */
	private static class Session implements InvocationHandler
	{
		private final File db;
		private boolean closed;

		Session(File db)
		{
			this.db = db;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws SQLException
		{
			Object o = common(proxy, m, args);
			String n = m.getName();
			if (o != null)
			{
				return o;
			}
			if (n.equals("close"))
			{
				closed = true;
				return null;
			}
			if (n.equals("isClosed"))
			{
				return Boolean.valueOf(closed);
			}
			if (closed)
			{
				throw new SQLException("ORA-01012: not logged on");
			}
			if (n.equals("createStatement"))
			{
				return proxy(Statement.class, new Command(this, null));
			}
			if (n.equals("prepareStatement"))
			{
				return proxy(PreparedStatement.class, new Command(this, (String) args[0]));
			}
			if (n.equals("setAutoCommit") || n.equals("commit") || n.equals("rollback"))
			{
				return null;
			}
			if (n.equals("getAutoCommit"))
			{
				return Boolean.TRUE;
			}
			throw new SQLFeatureNotSupportedException(n);
		}

		private File[] tableSpaceDirs()
		{
			File[] dirs = new File(db, "datafiles").listFiles();
			if (dirs == null)
			{
				return new File[0];
			}
			Arrays.sort(dirs);
			return dirs;
		}

		private static boolean isTemporary(File ts)
		{
			File[] files = ts.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				if (!files[i].getName().endsWith(".tmp"))
				{
					return false;
				}
			}
			return true;
		}

		private long sequence() throws SQLException
		{
			try
			{
				return Long.parseLong(new String(Files.readAllBytes(new File(db, "redo.seq").toPath())).trim());
			}
			catch (IOException e)
			{
				throw new SQLException("ORA-00313: open failed for members of log group");
			}
		}

		/** Archives the current online log and starts the next one. */
		private void switchLog() throws SQLException
		{
			long seq = sequence();
			File redo = new File(db, "redo.log");
			try
			{
				write(new File(db, "archive" + File.separator + "arch_" + seq + ".arc"),
						redo.exists() ? Files.readAllBytes(redo.toPath()) : new byte[0]);
			}
			catch (IOException e)
			{
				throw new SQLException("ORA-00255: error archiving log " + seq);
			}
			write(redo, ("redo " + (seq + 1) + "\n").getBytes());
			write(new File(db, "redo.seq"), Long.toString(seq + 1).getBytes());
		}

		List query(String sql, List params) throws SQLException
		{
			String s = sql.trim().replaceAll("\\s+", " ").toLowerCase();
			ArrayList rows = new ArrayList();
			File[] ts = tableSpaceDirs();
			if (s.startsWith("select tablespace_name from dba_tablespaces"))
			{
				for (int i = 0; i < ts.length; i++)
				{
					String contents = isTemporary(ts[i]) ? "TEMPORARY" : "PERMANENT";
					if (s.indexOf("contents <> ?") < 0 || !contents.equals(params.get(0)))
					{
						rows.add(new Object[] {ts[i].getName()});
					}
				}
			}
			else if (s.startsWith("select file_name") && s.indexOf("from dba_data_files") > 0)
			{
				boolean one = s.indexOf("where tablespace_name = ?") > 0;
				for (int i = 0; i < ts.length; i++)
				{
					if (one && !ts[i].getName().equals(params.get(0)))
					{
						continue;
					}
					File[] files = ts[i].listFiles();
					Arrays.sort(files);
					for (int j = 0; j < files.length; j++)
					{
						if (!files[j].getName().endsWith(".tmp"))
						{
							rows.add(new Object[] {files[j].getAbsolutePath(), ts[i].getName()});
						}
					}
				}
			}
			else if (s.startsWith("select sequence# from v$log where status = ?"))
			{
				if ("CURRENT".equals(params.get(0)))
				{
					rows.add(new Object[] {Long.toString(sequence())});
				}
			}
			else if (s.startsWith("select name, sequence# from v$archived_log where sequence# >= ?"))
			{
				long from = Long.parseLong(params.get(0).toString());
				File[] logs = new File(db, "archive").listFiles();
				ArrayList seqs = new ArrayList();
				for (int i = 0; logs != null && i < logs.length; i++)
				{
					Matcher mt = Pattern.compile("arch_(\\d+)\\.arc").matcher(logs[i].getName());
					if (mt.matches() && Long.parseLong(mt.group(1)) >= from)
					{
						seqs.add(Long.valueOf(mt.group(1)));
					}
				}
				java.util.Collections.sort(seqs);
				for (int i = 0; i < seqs.size(); i++)
				{
					rows.add(new Object[] {new File(db, "archive" + File.separator + "arch_" + seqs.get(i) + ".arc")
							.getAbsolutePath(), seqs.get(i).toString()});
				}
			}
			else
			{
				throw new SQLException("ORA-00942: table or view does not exist");
			}
			return rows;
		}

		void execute(String sql) throws SQLException
		{
			String s = sql.trim().replaceAll("\\s+", " ");
			Matcher mt = Pattern.compile("(?i)ALTER TABLESPACE \"?([^\" ]+)\"? (BEGIN|END) BACKUP").matcher(s);
			if (mt.matches())
			{
				String name = mt.group(1).toUpperCase();
				if (!new File(new File(db, "datafiles"), name).isDirectory())
				{
					throw new SQLException("ORA-00959: tablespace '" + name + "' does not exist");
				}
				String key = db.getName() + "/" + name;
				synchronized (inBackup)
				{
					if (mt.group(2).equalsIgnoreCase("BEGIN") && !inBackup.add(key))
					{
						throw new SQLException("ORA-01146: cannot start online backup - file already in backup");
					}
					if (mt.group(2).equalsIgnoreCase("END") && !inBackup.remove(key))
					{
						throw new SQLException("ORA-01142: cannot end online backup - none of the files are in backup");
					}
				}
				return;
			}
			s = s.toUpperCase();
			if (s.equals("ALTER SYSTEM SWITCH LOGFILE") || s.equals("ALTER SYSTEM ARCHIVE LOG CURRENT"))
			{
				switchLog();
			}
			else if (!s.equals("ALTER SYSTEM CHECKPOINT"))
			{
				throw new SQLException("ORA-00900: invalid SQL statement");
			}
		}
	}

	/** A statement, or a prepared one with its parameters. */
	private static class Command implements InvocationHandler
	{
		private final Session session;
		private final String sql;
		private final ArrayList params = new ArrayList();

		Command(Session session, String sql)
		{
			this.session = session;
			this.sql = sql;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws SQLException
		{
			Object o = common(proxy, m, args);
			String n = m.getName();
			if (o != null || n.equals("close"))
			{
				return o;
			}
			if (n.startsWith("set") && args != null && args.length == 2 && args[0] instanceof Integer)
			{
				int i = ((Integer) args[0]).intValue();
				while (params.size() < i)
				{
					params.add(null);
				}
				params.set(i - 1, args[1]);
				return null;
			}
			String text = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : sql;
			if (n.equals("executeQuery"))
			{
				return proxy(ResultSet.class, new Rows(session.query(text, params)));
			}
			if (n.equals("execute") || n.equals("executeUpdate"))
			{
				if (text.trim().toLowerCase().startsWith("select"))
				{
					session.query(text, params);
					return n.equals("execute") ? (Object) Boolean.TRUE : (Object) Integer.valueOf(0);
				}
				session.execute(text);
				return n.equals("execute") ? (Object) Boolean.FALSE : (Object) Integer.valueOf(0);
			}
			throw new SQLFeatureNotSupportedException(n);
		}
	}

	/** The rows of a query. */
	private static class Rows implements InvocationHandler
	{
		private final List rows;
		private int row = -1;

		Rows(List rows)
		{
			this.rows = rows;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws SQLException
		{
			Object o = common(proxy, m, args);
			String n = m.getName();
			if (o != null || n.equals("close"))
			{
				return o;
			}
			if (n.equals("next"))
			{
				return Boolean.valueOf(++row < rows.size());
			}
			if (args != null && args.length == 1 && args[0] instanceof Integer)
			{
				Object v = ((Object[]) rows.get(row))[((Integer) args[0]).intValue() - 1];
				if (n.equals("getString") || n.equals("getObject"))
				{
					return v == null ? null : v.toString();
				}
				if (n.equals("getLong"))
				{
					return Long.valueOf(v.toString());
				}
				if (n.equals("getInt"))
				{
					return Integer.valueOf(v.toString());
				}
			}
			throw new SQLFeatureNotSupportedException(n);
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}
}
