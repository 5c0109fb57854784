package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class MySqlBackup
{
    /**
     * Shared message resource used to build every log and error text in this class.
     */
    private static final ObcRes messages = AppContext.getRes();

    /**
     * Static, so it is shared by every instance; backupDatabase checks it before each database and
     * skips the rest once it is true.
     */
    protected static boolean cancelled = false;
    protected Connection connection = null;

    /**
     * Empty means not given; dumpDatabase adds --port, --user or --password only for the non-empty
     * ones.
     */
    protected String port = "";
    protected String user = "";
    protected String password = "";
    protected String workingDir = "";

    /**
     * Turns the plain .sql path into the timestamped output path in dumpDatabase.
     */
    protected FileIndex pathBuilder = new FileIndex();

    protected long timestamp;
    protected BackupSource config;
    protected Logger listener;
    /**
     * Registered with the Logger when backupAll starts.
     */
    private LogEventListener listenerAdapter = new FlagSettingListener(this);

    public MySqlBackup(String port, String user, String password, String workingDir, long timestamp, BackupSource config, Logger listener)
    {
        try
        {
            if (port == null)
                port = "";

            if (!"".equals(port))
            {
                // Parsed only to validate; a non-numeric port throws NumberFormatException,
                // rethrown unchanged below. The field keeps the bare number while the local copy
                // gains a colon for the URL.
                Integer.parseInt(port);

                this.port = port;
                port = new StringBuffer().append(":").append(port).toString();
            }

            String url = new StringBuffer().append("jdbc:mysql://127.0.0.1").append(port).append("/").toString();

            if ((user != null) && (!"".equals(user)))
            {
                this.user = user;

                url = new StringBuffer().append(url).append("?user=").append(user).toString();

                // A password is used only when a user is given, so without a user it reaches
                // neither the URL nor mysqldump.
                if ((password != null) && (!"".equals(password)))
                {
                    this.password = password;

                    url = new StringBuffer().append(url).append("&password=").append(password).toString();
                }
            }

            this.workingDir = workingDir;

            this.timestamp = timestamp;

            this.config = config;

            this.listener = listener;
            try
            {
                // Loads the driver class by name so DriverManager can find it; a missing driver
                // surfaces through the outer catch.
                Class.forName("com.mysql.jdbc.Driver").newInstance();

                this.connection = DriverManager.getConnection(url);
            }
            catch (SQLException e)
            {
                String message = e.getMessage();

                // Keeps only the first line of the driver's message before wrapping it in the
                // not-started text.
                int i = message.indexOf(System.getProperty("line.separator"));

                if (i != -1) {
                    message = message.substring(0, i);
                }
                message = messages.zm("BS_MYSQL_NOT_STARTED", message);

                throw new Exception(message);
            }
        }
        catch (Throwable t)
        {
            // rethrow lets checked exceptions leave a constructor that declares none, keeping
            // their original type.
            throw rethrow(t);
        }
    }

    /**
     * Returns database names from the first column in server order, or an empty list when there
     * are none. The result set and statement are closed in finally, and close errors are ignored.
     */
    public final ArrayList listDatabases()
            throws SQLException
    {
        PreparedStatement stmt = this.connection.prepareStatement("SHOW DATABASES");
        ResultSet rs = stmt.executeQuery();
        ArrayList list = new ArrayList();
        try
        {
            while (rs.next()) {
                list.add(rs.getString(1));
            }
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e)
                {
                }

                rs = null;
            }

            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (SQLException e)
                {
                }

                stmt = null;
            }
        }

        return list;
    }

    /**
     * Hands the working directory, l and false to FileUtil.deleteOldFiles; does nothing when no
     * working directory is set.
     */
    public final void setLastModified(long l)
    {
        if ((this.workingDir == null) || ("".equals(this.workingDir))) {
            return;
        }
        FileUtil.deleteOldFiles(new File(this.workingDir), l, false);
    }

    public final void backupAll()
    {
        // Without a backup source or a Logger the run is skipped silently.
        if ((this.config == null) || (this.listener == null)) {
            return;
        }
        this.listener.registerListener(this.listenerAdapter);
        try
        {
            String message = messages.zm("BS_MYSQL_USING_WORKING_DIR", this.workingDir);

            if (this.listener != null) {
                this.listener.logInfo(message);
            }
            // A failure while listing ends the whole run; errors from a single dump are caught
            // inside dumpDatabase, so the loop continues with the next database.
            Object items = listDatabases();
            Iterator iterator = ((ArrayList)items).iterator();

            while (iterator.hasNext()) {
                backupDatabase((String)iterator.next());
            }
        }
        catch (Exception exp)
        {
            // Exceptions are logged and reported, not rethrown.
            String message = exp.getMessage();

            if (this.listener != null) {
                this.listener.logError(message);
            }
            if (this.listener != null) {
                this.listener.reportError(message);
            }
        }
        finally
        {
            this.listener.registerListener(this.listenerAdapter);
        }
    }

    private final void backupDatabase(String databaseName)
    {
        if (cancelled)
            return;
        if ((databaseName == null) || ("".equals(databaseName))) {
            return;
        }
        // The selection key is MySQL plus the name, e.g. MySQL/shop on a '/' system; only selected
        // databases are dumped.
        String path = new StringBuffer().append("MySQL").append(File.separator).append(databaseName).toString();

        if (this.config.isSelected(path)) {
            dumpDatabase(databaseName, getBackupFilePath(databaseName));
        }
    }

    private final void dumpDatabase(String databaseName, String outputFilename)
    {
        String outputPath = this.pathBuilder.buildPath(outputFilename, this.timestamp);
        if ((databaseName == null) || (outputPath == null) || ("".equals(databaseName)) || ("".equals(outputPath)))
            return;
        String dumpCommand = "mysqldump";

        // The option text names either mysqldump itself or its folder; for a folder the platform
        // file name is appended, e.g. /usr/bin gives /usr/bin/mysqldump, or mysqldump.exe on
        // Windows and mysqldump.NLM on NetWare.
        File workingDirectory = new File(this.config.getOptionsText());

        String baseDir = "";

        if (workingDirectory.isDirectory()) {
            if (BackupFlags.isWindows) {
                workingDirectory = new File(workingDirectory, new StringBuffer().append(dumpCommand).append(".exe").toString());
            }
            else if (BackupFlags.isNetWare) {
                workingDirectory = new File(workingDirectory, new StringBuffer().append(dumpCommand).append(".NLM").toString());
            }
            else {
                workingDirectory = new File(workingDirectory, dumpCommand);
            }
        }
        // A missing executable is logged and reported, and only this database is skipped.
        if (!workingDirectory.exists())
        {
            String notFoundMessage = messages.zm("BS_MYSQL_MYSQLDUMP_NOT_FOUND", workingDirectory.getPath());

            if (this.listener != null) {
                this.listener.logError(notFoundMessage);
            }
            if (this.listener != null) {
                this.listener.reportError(notFoundMessage);
            }
            return;
        }
        File outputFile = new File(outputPath);
        File outputDir = outputFile.getParentFile();
        if (!outputDir.exists())
            outputDir.mkdirs();
        // This local shadows the Logger field: it is attached to the broadcaster, while
        // this.listener still receives the log text.
        StatusEventListener2 listener = new StatusEventListener2(this);

        String statusMessage = messages.Pm("BS_MYSQL_BACKUP_DATABASE_START", databaseName, new StringBuffer().append(databaseName).append(".sql").toString());

        if (this.listener != null)
            this.listener.logInfo(statusMessage);
        if (this.listener != null) {
            this.listener.reportInfo(statusMessage);
        }
        EventBroadcaster broadcaster = new EventBroadcaster();

        broadcaster.addListener(listener);
        try
        {
            // Example arguments: /usr/bin/mysqldump --password=pw --port=3307 --user=app --opt
            // --quote-names --allow-keywords shop, with the executable path first and the database
            // name last.
            ArrayList list = new ArrayList();
            list.add(workingDirectory.getPath());
            if (!"".equals(this.password))
                list.add(new StringBuffer().append("--password=").append(this.password).toString());
            if (!"".equals(this.port)) {
                list.add(new StringBuffer().append("--port=").append(this.port).toString());
            }
            if (!"".equals(this.user)) {
                list.add(new StringBuffer().append("--user=").append(this.user).toString());
            }
            list.add("--opt");
            list.add("--quote-names");
            list.add("--allow-keywords");
            list.add(databaseName);

            ProcessUtil.runProcessToFile(toArray(list), null, outputDir, broadcaster, outputFile);
        }
        catch (Exception exp)
        {
            // A failing dump is logged and reported here so the remaining databases still run.
            String errorMessage = exp.getMessage();

            if (this.listener != null) {
                this.listener.logError(errorMessage);
            }
            if (this.listener != null) {
                this.listener.reportError(errorMessage);
            }
        }
        finally
        {
            // Runs even after a failure, so each start message logged above is paired with an end
            // message.
            broadcaster.removeListener(listener);

            statusMessage = messages.Pm("BS_MYSQL_BACKUP_DATABASE_END", databaseName, new StringBuffer().append(databaseName).append(".sql").toString());
            if (this.listener != null) {
                this.listener.logInfo(statusMessage);
            }
            if (this.listener != null)
                this.listener.reportInfo(statusMessage);
        }
    }

    /**
     * Reads the basedir server variable from column 2 of the first row, column 1 holding the
     * variable name. No row raises the not-found message, and any exception is rethrown unchanged.
     */
    public final String getBaseDir()
    {
        try
        {
            PreparedStatement stmt = this.connection.prepareStatement("SHOW VARIABLES LIKE 'basedir'");
            ResultSet rs = stmt.executeQuery();

            String baseDir = "";
            new ArrayList();
            try
            {
                if (!rs.first())
                {
                    String message = messages.xm("BS_MYSQL_BASEDIR_NOT_FOUND");

                    throw new Exception(message);
                }

                baseDir = rs.getString(2);
            }
            finally
            {
                if (rs != null)
                {
                    try
                    {
                        rs.close();
                    }
                    catch (SQLException e)
                    {
                    }

                    rs = null;
                }

                if (stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (SQLException e)
                    {
                    }

                    stmt = null;
                }
            }

            return baseDir;
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    private static final String[] toArray(ArrayList list)
    {
        // Null or empty input gives a zero-length array; each element is cast, so a non-String
        // entry throws ClassCastException.
        if ((list == null) || (list.size() <= 0)) {
            return new String[0];
        }
        String[] result = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            result[i] = ((String)list.get(i));
        }
        return result;
    }

    /**
     * Trims a trailing separator first so none is doubled: /work/ and /work both give
     * /work/MySQL/shop.sql. A null name gives null.
     */
    private final String getBackupFilePath(String databaseName)
    {
        if (databaseName == null) {
            return null;
        }
        return new StringBuffer().append(StringUtil.trimSuffix(this.workingDir, File.separator)).append(File.separator).append("MySQL").append(File.separator).append(databaseName).append(".sql").toString();
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original throwable is thrown as is and no value is ever
        // returned; callers write throw rethrow(t) where a statement must end in a throw.
        throw (T) thrown;
    }
}
