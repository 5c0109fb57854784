/*
 * A stand-in for SQL Server's osql command-line tool, as SqlServerTool calls it, for a machine
 * without SQL Server. It serves one server, "(local)", whose databases are the folders of a data
 * folder (each file of a folder is a data file of that database, a *.ldf file its transaction
 * log), and answers the three commands that SqlServerTool sends:
 *   osql -L                                         lists the servers;
 *   osql -E|-U u -P p -Q "SELECT NAME FROM SYSDATABASES" -d master -S (local)
 *                                                   lists the databases;
 *   osql -E|-U u -P p -Q "... BACKUP DATABASE|LOG @dbname TO DISK = '<file>' ... [, DIFFERENTIAL]"
 *                                                   writes <file> as a zip of the database's
 *                                                   data files (DATABASE), of those changed since
 *                                                   its last full backup (DIFFERENTIAL), or of its
 *                                                   log files (LOG).
 * -E (the trusted login) is always accepted; a -U login must match <data>/logins.properties.
 * binn/osql.exe starts it with its data folder; the registry entry of registry.properties points
 * SqlServerTool at that folder (run the client with -Dwindows.registry=stubs/osql/registry.properties).
 */
package osql;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OsqlStandIn
{
	private static final String SERVER = "(local)";

	public static void main(String[] args) throws IOException
	{
		File data = new File(args[0]);
		String user = null, password = null, query = null, server = SERVER;
		boolean trusted = false;
		for (int i = 1; i < args.length; i++)
		{
			String a = args[i];
			if ("-L".equals(a))
			{
				System.out.println("Servers:");
				System.out.println("    " + SERVER);
				return;
			}
			else if ("-E".equals(a)) trusted = true;
			else if ("-U".equals(a) && i + 1 < args.length) user = unquote(args[++i]);
			else if ("-P".equals(a) && i + 1 < args.length) password = unquote(args[++i]);
			else if ("-Q".equals(a) && i + 1 < args.length) query = unquote(args[++i]);
			else if ("-S".equals(a) && i + 1 < args.length) server = unquote(args[++i]);
			else if ("-d".equals(a) && i + 1 < args.length) i++;
		}
		if (!SERVER.equalsIgnoreCase(server))
		{
			fail(17, "[DBNETLIB]SQL Server does not exist or access denied.");
			return;
		}
		if (!trusted && !loginMatches(data, user, password))
		{
			fail(18456, "Login failed for user '" + user + "'.");
			return;
		}
		if (query == null)
		{
			fail(170, "No query given.");
		}
		else if (query.trim().equalsIgnoreCase("SELECT NAME FROM SYSDATABASES"))
		{
			List<String> names = databases(data);
			System.out.println(" name");
			System.out.println(" ----------------------------------------------------------------");
			for (String name : names) System.out.println(" " + name);
			System.out.println();
			System.out.println("(" + names.size() + " rows affected)");
		}
		else
		{
			backup(data, query);
		}
	}

	private static String unquote(String s)
	{
		return (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) ? s.substring(1, s.length() - 1) : s;
	}

	private static void fail(int code, String message)
	{
		System.out.println("Msg " + code + ", Level 16, State 1, Server " + SERVER + ", Line 1");
		System.out.println(message);
	}

	private static boolean loginMatches(File data, String user, String password) throws IOException
	{
		Properties logins = new Properties();
		File file = new File(data, "logins.properties");
		if (file.isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				logins.load(in);
			}
		}
		return user != null && password != null && password.equals(logins.getProperty(user));
	}

	private static List<String> databases(File data)
	{
		List<String> names = new ArrayList<String>();
		File[] dirs = data.listFiles(File::isDirectory);
		for (int i = 0; dirs != null && i < dirs.length; i++) names.add(dirs[i].getName());
		names.sort(null);
		return names;
	}

	private static final Pattern BACKUP = Pattern.compile(
		"SET @dbname = '((?:[^']|'')*)' BACKUP (DATABASE|LOG) @dbname TO DISK = '((?:[^']|'')*)'(.*)",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** Writes the backup file; the state of the last full backup of db is <data>/<db>.lastfull. */
	private static void backup(File data, String query) throws IOException
	{
		Matcher m = BACKUP.matcher(query);
		if (!m.find())
		{
			fail(170, "Incorrect syntax.");
			return;
		}
		String db = m.group(1).replace("''", "'").trim();
		String kind = m.group(2).toUpperCase();
		File disk = new File(m.group(3).replace("''", "'"));
		boolean differential = m.group(4).toUpperCase().contains("DIFFERENTIAL");
		File dbDir = new File(data, db);
		if (db.isEmpty() || !dbDir.isDirectory())
		{
			fail(911, "Could not locate entry in sysdatabases for database '" + db + "'.");
			return;
		}
		File lastFull = new File(data, db + ".lastfull");
		long since = (differential && lastFull.isFile()) ? Long.parseLong(new String(Files.readAllBytes(lastFull.toPath())).trim()) : 0L;
		if (differential && since == 0L)
		{
			fail(3035, "Cannot perform a differential backup for database '" + db + "', because a current database backup does not exist.");
			return;
		}
		File[] files = dbDir.listFiles(File::isFile);
		if (files != null) Arrays.sort(files);
		long bytes = 0;
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(disk)))
		{
			for (int i = 0; files != null && i < files.length; i++)
			{
				boolean log = files[i].getName().toLowerCase().endsWith(".ldf");
				if ("LOG".equals(kind) != log || files[i].lastModified() <= since) continue;
				out.putNextEntry(new ZipEntry(files[i].getName()));
				bytes += Files.copy(files[i].toPath(), out);
				out.closeEntry();
			}
		}
		catch (IOException e)
		{
			fail(3201, "Cannot open backup device '" + disk + "'. " + e.getMessage());
			return;
		}
		if ("DATABASE".equals(kind) && !differential)
		{
			Files.write(lastFull.toPath(), Long.toString(System.currentTimeMillis()).getBytes());
		}
		long pages = (bytes + 8191) / 8192;
		System.out.println("Processed " + pages + " pages for database '" + db + "', file '" + db + "' on file 1.");
		System.out.println("BACKUP " + ("LOG".equals(kind) ? "LOG" : differential ? "DATABASE WITH DIFFERENTIAL" : "DATABASE")
			+ " successfully processed " + pages + " pages.");
	}
}
