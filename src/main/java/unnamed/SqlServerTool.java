/*
 * Runs osql.exe as child processes to list local SQL Server instances, list a server's databases
 * and write full, differential or log backups to .bak files. The constructor finds the host name
 * and the osql path. listDatabases first calls probeServer, which sets osqlMode, and
 * openSqlcmdStream reads that mode to choose a trusted connection or a user name and password.
 * runBackup opens its stream the same way, so its login choice follows the last listDatabases call
 * on this instance, or SQL Server login if none ran. Every result is parsed from the process's
 * standard output, one line at a time.
 */
package unnamed;

import com.ahsay.afc.util.WindowsUtil;
import com.ahsay.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

import lombok.SneakyThrows;

public class SqlServerTool
    {
    private static final ObcRes resources = AppContext.getResources();

    /**
     * Upper-cased so it can be compared with the upper-cased lines of osql -L output.
     */
    private String hostName;
    /**
     * 1 means SQL Server login and 2 means Windows authentication. Only probeServer changes it,
     * resetting it to 1 and then setting it to 2 when a trusted connection works.
     */
    private int osqlMode = 1;
    /**
     * Left as the bare file name when locateOsql finds nothing, so the operating system resolves
     * it when the process starts.
     */
    private String osqlPath = "osql.exe";
    /**
     * Both registry values are kept because listServers requires at least one of them to be
     * non-empty before it runs.
     */
    private String registryPath;
    private String clientSetupPath;
    /**
     * Messages go out twice, once logged and once printed.
     */
    private Logger messages;
    private WindowsUtil windowsUtil;

    public SqlServerTool()
    {
        this(new Logger());
    }

    public SqlServerTool(Logger logger)
	{
        messages = logger;

        // An IOException here is logged and printed, and construction still completes with
        // whatever fields were set before the failure.
        try
        {
            windowsUtil = new WindowsUtil();
            hostName = InetAddress.getLocalHost().getHostName().toUpperCase();
            locateOsql();
        }
        catch (IOException ioex)
        {
            messages.logError(ioex.getMessage());
            messages.printError(ioex.getMessage());
        }

	}

    private final void locateOsql()
    {
        clientSetupPath = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath");
        registryPath = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\MSSQLServer\\Setup\\SQLPath");

        // The client tools path is preferred over the server setup path; either becomes
        // <path>\binn\osql.exe without checking that the file exists, so a value of C:\MSSQL gives
        // C:\MSSQL\binn\osql.exe.
        if (clientSetupPath != null && !"".equals(clientSetupPath))
        {
            osqlPath = StringUtil.trimSuffix(clientSetupPath, File.separator) + File.separator + "binn" + File.separator + "osql.exe";
            return;
        }

        if (registryPath != null && !"".equals(registryPath))
        {
            osqlPath = StringUtil.trimSuffix(registryPath, File.separator) + File.separator + "binn" + File.separator + "osql.exe";
            return;
        }

        // Last resort: split the system Path value from the registry and take the first directory
        // that really holds an osql.exe; if none does, osqlPath keeps its previous value.
        String pathStr = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\\Path";
		String pathLine = windowsUtil.getRegistryString(pathStr);
		String pathList[] = (pathLine == null) ? null : StringUtil.split(pathLine, File.pathSeparator);

		for (int i = 0; pathList != null && (i < pathList.length); i++)
        {
			String pathPart = StringUtil.trimSuffix(pathList[i], File.separator);
			File osqlFile = new File(pathPart + File.separator + "osql.exe");

			if (osqlFile.exists())
			{
				osqlPath = osqlFile.getAbsolutePath();
				return;
			}
		}
    }

    // switches to Windows authentication when a trusted connection works
    private final void probeServer(String serverPath) throws IOException
    {
        // Reset first so a mode found for an earlier server never carries over to this one.
        osqlMode = 1;
        InputStream iStream = null;
        BufferedReader iReader = null;

        try
        {
            // -E asks for a trusted connection and runs the same query as listDatabases, so a
            // first output line of NAME means Windows authentication worked.
            String osqlArgs[] = new String[]{osqlPath, "-E", "-Q", "\"SELECT NAME FROM SYSDATABASES\"", "-d", "master", "-S", serverPath};
            Process p1 = Runtime.getRuntime().exec(osqlArgs);
            iStream = p1.getInputStream();

            iReader = new BufferedReader(new InputStreamReader(iStream));

            // Only the first line decides the mode; the rest of the output is not read.
            String cline = iReader.readLine();

            if (cline != null && !"".equals(cline.trim()))
            {
                cline = cline.trim().toUpperCase();

                if (cline.equals("NAME"))
                {
                    osqlMode = 2;
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including osql not starting, leaves SQL Server login selected.
            return;
        }
        finally
        {
            if (iReader != null)
            {
                iReader.close();
            }
            if (iStream != null)
            {
                iStream.close();
            }
        }
    }

    @SneakyThrows
    public final ArrayList listServers(String backupUsername, String backupPassword)
    {
        // Only the two registry paths count here, so an osql found solely through Path still fails
        // this check with the localized not-found message.
        if (!((clientSetupPath != null && !"".equals(clientSetupPath)) || (registryPath != null && !"".equals(registryPath))))
        {
            throw new Exception(resources.xm("SQL_M_ERR_NOTFOUND"));
        }

        ArrayList serverList = new ArrayList(20);
        // -L asks osql to list the servers it can see, one name per line.
        String osqlArgs[] = new String[]{osqlPath, "-L"};

        Process p = Runtime.getRuntime().exec(osqlArgs);
        InputStream iStream = p.getInputStream();

        BufferedReader iReader = new BufferedReader(new InputStreamReader(iStream));

        try
        {
            String cline = iReader.readLine();

            while (cline != null)
            {
                cline = cline.trim();
                String uCline = cline.toUpperCase();
                // Blank lines and the SERVERS: header are skipped.
                if ("".equals(cline) || "SERVERS:".equals(uCline))
                {
                    cline = iReader.readLine();
				    continue;
                }

                // This marker means no servers were found, so reading stops and the list comes
                // back empty.
                if ("-- NONE --".equals(uCline))
                {
                    break;
                }

                // keep only local servers
                if (!"(local)".toUpperCase().equals(uCline) && !hostName.equals(uCline) && !uCline.startsWith(hostName + File.separator))
                {
                    cline = iReader.readLine();
                    continue;
                }

                // The (local) alias and the bare host name both become HOST\(local), so on host
                // PC1 the lines (local) and PC1 collapse into one entry PC1\(local).
                if ("(local)".toUpperCase().equals(uCline))
                {
					cline = hostName+File.separator+"(local)";
                }

				if (hostName.equals(uCline))
				{
					cline = hostName+File.separator+"(local)";
				}

                // contains uses exact String equality, so names differing only in case are each
                // kept once per spelling.
                if (!serverList.contains(cline))
                {
                    serverList.add(cline);
                }
                cline = iReader.readLine();
            }

            return serverList;
        }
        finally
        {
            iReader.close();
        }
    }


    @SneakyThrows
    public final ArrayList listDatabases(String backupUsername, String backupPassword, String serverPath)
    {
        // HOST\(local) as built by listServers is turned back into (local) for osql, matching
        // case-insensitively.
        if (serverPath.equalsIgnoreCase(hostName + File.separator + "(local)"))
        {
            serverPath = "(local)";
        }

        // Must come before openSqlcmdStream, which reads the osqlMode this call sets.
        probeServer(serverPath);

        ArrayList dbList = new ArrayList();
        InputStream iStream = null;

        try
        {
            iStream = openSqlcmdStream(backupUsername, backupPassword, "SELECT NAME FROM SYSDATABASES", "master", serverPath);
        }
        catch (Exception ioex)
        {
            // Any failure to start osql becomes the same not-found message, and the original
            // exception is dropped.
            throw new Exception(resources.xm("SQL_M_ERR_NOTFOUND"));
        }

        BufferedReader iReader = new BufferedReader(new InputStreamReader(iStream));

        try
        {
        String checkString = iReader.readLine();	// first line must be "name"

        if (checkString != null && !"".equals(checkString.trim()))
        {
            String uCheckString = checkString.trim().toUpperCase();

            // Good output starts with a NAME header; every later line that is not blank, a
            // parenthesized line such as a row count, or a line of dashes is a database name.
            if (uCheckString.equals("NAME"))
            {
                checkString = iReader.readLine();

                while (checkString != null)
                {
                    checkString = checkString.trim();

                    if (!checkString.equals(""))
                    {
						if (!(checkString.startsWith("(") && checkString.endsWith(")")))	// skip lines wrapped in parentheses
                        {
    						if (!(checkString.startsWith("-") && StringUtil.replace(checkString, "-","").equals("")))	// skip separator lines of dashes
    					    {
								 dbList.add(checkString);
                            }
                        }
                    }

                    checkString = iReader.readLine();
                }

                return dbList;
            }
        }

        // Any other first line is taken as error text: it and all remaining lines, joined by the
        // platform line separator, become the exception message; empty output gives an exception
        // with a null message.
        String errorString = checkString;
        checkString = iReader.readLine();

        while (checkString != null)
        {
            errorString += System.getProperty("line.separator") + checkString;
            checkString = iReader.readLine();
        }

        throw new Exception(errorString);
        }
        finally
        {
            iReader.close();
        }
    }

    /**
     * Skips tempdb, and skips master unless the type is DATABASE. It makes sure the folder
     * backupLocation\server\db exists, runs the backup and reports success or osql's raw output
     * through the logger. Failures inside the try are logged and printed rather than thrown.
     */
    public final void runBackup(String backupUsername, String backupPassword,
                                String serverPath, String dbName, String backupLocation, String backupType, long time_mills)
    {
        // do not backup tempdb
        if ("tempdb".equals(dbName))
        {
            return;
        }

        // only master db will be backed for DATABASE backup type
        if (("master".equals(dbName)) && !("DATABASE".equals(backupType)))
        {
            return;
        }

        // The server path becomes nested folders: location D:\bk, server PC1\(local) and database
        // sales give D:\bk\PC1\(local)\sales.
        File dbDir = new File(backupLocation, serverPath + File.separator + dbName);

        if (!dbDir.exists())
        {
            dbDir.mkdirs();
        }

        InputStream iStream = null;

        try
        {
            iStream = buildBackupStream(backupUsername, backupPassword,
                                        serverPath, dbName, dbDir.getCanonicalPath(), backupType, time_mills);

            if (iStream == null)
            {
                return;
            }

			// The default label is for a full database backup, replaced for the LOG and
			// DIFFERENTIAL types.
			String typeName = resources.xm("SQL_V_DATABASE");

            if ("LOG".equals(backupType))
            {
				typeName = resources.xm("SQL_V_LOG");
            }
            else if ("DIFFERENTIAL".equals(backupType))
            {
				typeName = resources.xm("SQL_V_DIFFERENTIAL");
			}

			String source = resources.zm("SQL_V_BACKUP", typeName);

			String destination = serverPath+File.separator+dbName;

            messages.logInfo(resources.Pm("SQL_M_INF_CREATING", source, destination));
			messages.printInfo(resources.Pm("SQL_M_INF_CREATING", source, destination));

            BufferedReader iReader = new BufferedReader(new InputStreamReader(iStream));

            // All output lines are joined with the platform line separator, with no separator
            // before the first.
            String line = iReader.readLine();
            String output = "";

            while (line != null)
            {
                if (!output.equals(""))
                {
                    output += System.getProperty("line.separator");
                }

                output += line;
                line = iReader.readLine();
            }

            iReader.close();

            // Success is judged only by the phrase successfully processed appearing anywhere in
            // the output, ignoring case; anything else, empty output included, is reported as an
            // error.
            if (output.toLowerCase().indexOf("successfully processed") != -1)
            {
               messages.logInfo(resources.Pm("SQL_M_INF_CREATED", source, destination));
			   messages.printInfo(resources.Pm("SQL_M_INF_CREATED", source, destination));
            }
            else
            {
                messages.logError(output);
				messages.printError(output);
            }

        }
        catch (Exception ioex)
        {
            messages.logException(ioex);
			messages.printError(ioex.getMessage());
        }

    }

    @SneakyThrows
    private final InputStream buildBackupStream(String backupUsername, String backupPassword, String serverPath, String dbName, String destination, String backupType, long time_milisecond)
    {
        // command first holds the extra WITH option and is later overwritten with the full SQL
        // text.
        String command = "", type = "", name = "", dest = "", dbtype = "";
        if ("DATABASE".equals(backupType))
        {
            dbtype = "DATABASE";
            type = "Complete Database";
        }
        else if ("DIFFERENTIAL".equals(backupType))
        {
            dbtype = "DATABASE";
            type = "Differential Database";
            command = ", DIFFERENTIAL";
        }
        else if ("LOG".equals(backupType))
        {
            dbtype = "LOG";
            type = "Transaction Log";
        }
        else
        {
            // Thrown through @SneakyThrows and caught by runBackup, so an unknown type is logged
            // before the creating message is ever written.
            throw new Exception("Invalid Backup Type!");
        }

        name = type + " Backup of " + dbName;

        // The file name starts with the job time formatted as yyyy-MM-dd(HH-mm-ss)_ through
        // TimeZoneUtil.
        String today = formatTimestamp("yyyy-MM-dd(HH-mm-ss)_",time_milisecond);

        // For DIFFERENTIAL on database sales the file is
        // <destination>\<time>DIFFERENTIAL_sales.bak.
        dest = destination + File.separator + today + backupType + "_" + dbName + ".bak";

        // In MessageFormat, '' yields one literal quote, so ''{1}'' becomes a quoted SQL string;
        // for DIFFERENTIAL on sales this gives BACKUP DATABASE @dbname ... WITH SKIP, DESCRIPTION
        // = 'Differential Database Backup of sales', DIFFERENTIAL.
        command = MessageFormat.format("DECLARE @dbname char(64) SET @dbname = ''{1}'' BACKUP {0} @dbname TO DISK = ''{2}'' " +
                "WITH SKIP, DESCRIPTION = ''{3}''{4}", new Object[] {dbtype, escapeSql(dbName), escapeSql(dest), escapeSql(name), command});

        if (serverPath.equalsIgnoreCase(hostName + File.separator + "(local)"))
        {
            serverPath = "(local)";
        }

        // The backup runs with the database itself as osql's -d database.
        return openSqlcmdStream(backupUsername, backupPassword, command, dbName, serverPath);
    }

    // doubles single quotes so values stay inside their SQL string literals
    private static String escapeSql(String value)
    {
        // Null passes through unchanged; O'Brien becomes O''Brien.
        return value == null ? null : value.replace("'", "''");
    }

    public final String getHostName()
    {
		return hostName;
    }

    public final void cleanupOldFiles(long dateValue, String destination)
    {
        File dir = new File(destination);
		FileUtil.deleteOldFiles(dir, dateValue, true);
    }

    /**
     * Returns only the child's standard output and does not wait for it to finish; callers read
     * the stream to its end.
     */
    private final InputStream openSqlcmdStream(String backupUsername, String backupPassword, String query, String dbName, String serverPath) throws IOException
    {
        if (osqlMode == 2)  // Windows authentication
        {
            // Trusted connection, so the user name and password arguments are ignored.
            String osqlArgs[] = new String[]{osqlPath, "-E", "-Q", "\"" + query + "\"", "-d", dbName, "-S", serverPath};
            Process p = Runtime.getRuntime().exec(osqlArgs);
            return p.getInputStream();
        }
		else	// SQL Server login
		{
            // User name, password and query are each wrapped in double quotes so values with
            // spaces stay single arguments on the osql command line.
            String osqlArgs[] =
                new String[]
                    {osqlPath, "-U", "\"" + backupUsername + "\"", "-P", "\"" + backupPassword + "\"", "-Q", "\"" + query + "\"", "-d", dbName, "-S", serverPath};
            Process p = Runtime.getRuntime().exec(osqlArgs);
            return p.getInputStream();
        }
    }

    private final String formatTimestamp(String pattern, long time_milisecond)
    {
        return TimeZoneUtil.formatDate(new Date(time_milisecond), pattern);
    }

}
