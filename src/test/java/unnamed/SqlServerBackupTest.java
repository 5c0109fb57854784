package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SQL Server sets through the osql stand-in. A copy of stubs/osql is used, since a full backup
 * writes into the stand-in's data folder; the registry (WindowsUtil) points SqlServerTool at it.
 */
class SqlServerBackupTest
{
    @TempDir static Path osql;
    @TempDir Path dir;

    @BeforeAll
    static void pointTheRegistryAtACopyOfOsql() throws Exception
    {
        Path stubs = Path.of("stubs/osql");
        try (java.util.stream.Stream<Path> files = Files.walk(stubs))
        {
            for (Path from : (Iterable<Path>) files::iterator)
                Files.copy(from, osql.resolve(stubs.relativize(from).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        osql.resolve("binn/osql.exe").toFile().setExecutable(true);
        Properties registry = new Properties();
        registry.setProperty("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\MSSQLServer\\Setup\\SQLPath", osql.toString());
        File file = osql.resolve("registry.properties").toFile();
        try (OutputStream out = new FileOutputStream(file))
        {
            registry.store(out, null);
        }
        System.setProperty("windows.registry", file.getPath());
    }

    /** A SQL Server set as the New backup set wizard makes it, its .bak files in a folder of the test's. */
    private BackupSource newSet(TestEnvironment env)
    {
        BackupSource set = DatabaseJobs.newSet(env, "Microsoft SQL Server", dir.resolve("mssql").toFile());
        set.setHost("sa");
        set.setLoginName("");
        return set;
    }

    @Test
    void aNewSetListsTheServersDatabases() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        BackupSource set = newSet(env);

        SqlServerBrowser[] source = new SqlServerBrowser[1];
        SwingUtilities.invokeAndWait(() -> source[0] = new SqlServerBrowser(set));

        assertEquals(1, source[0].servers.size());
        assertTrue(((String) source[0].servers.get(0)).endsWith(File.separator + "(local)"), "" + source[0].servers);
        assertEquals(Arrays.asList("master", "model", "sales", "tempdb"), source[0].databases.get(0));
    }

    @Test
    void aFullThenALogBackupWriteTheirBaksAndUploadThem() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        new SessionClient(env.context).logon();
        env.context.getProfile().setModule("mssql", true);
        BackupSource set = newSet(env);
        String server = (String) new SqlServerTool().listServers("sa", "").get(0);
        String sales = "Microsoft SQL Server" + File.separator + server + File.separator + "sales";
        set.toggleSelection(sales);
        // Start Backup asks for the type; OK on its default, a full backup.
        SqlBackupTypeDialog type = new SqlBackupTypeDialog(null, set);
        type.okButton.doClick();

        DatabaseJobs.runOffsite(env, set, type.getSelectedType());

        File[] baks = new File(new File(set.getParentDir(), set.getBackupSetId()), server + File.separator + "sales")
            .listFiles((d, name) -> name.endsWith("DATABASE_sales.bak"));
        assertEquals(1, baks.length, "one full backup of sales");
        try (ZipFile bak = new ZipFile(baks[0]))
        {
            assertNotNull(bak.getEntry("sales.mdf"), "the data file is in the .bak");
        }
        File stored = new File(env.storedCurrent(set), sales + File.separator + baks[0].getName());
        try (InflaterInputStream in = new InflaterInputStream(new FileInputStream(stored)))
        {
            assertArrayEquals(Files.readAllBytes(baks[0].toPath()), in.readAllBytes(), "the stored .bak");
        }
        File[] logs = new File(env.context.getLogDir(), set.getBackupSetId()).listFiles();
        String log = Files.readString(logs[0].toPath());
        assertTrue(log.contains("sales") && log.contains("New files: 1"), log);

        // The job's session check logs on again, which takes the account's modules over anew.
        String session = ServerBackupThread.getSessionId();
        env.context.getProfile().setModule("mssql", true);
        ServerBackupThread logJob = new ServerBackupThread(set, env.context, set.getBackupSetId(),
            session, "LOG", new Logger(), new ActionTarget(set.getName(), false));
        logJob.start();
        logJob.join(60000);
        assertFalse(logJob.isAlive(), "the log job ends");
        File[] logBaks = new File(env.storedCurrent(set), sales)
            .listFiles((d, name) -> name.endsWith("LOG_sales.bak"));
        assertEquals(1, logBaks.length, "the log backup is uploaded under its own name");
    }

    @Test
    void aLocalCopyRunWritesMastersBakAndRefusesTheOtherDatabaseWithoutTheModule() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        BackupSource set = newSet(env);
        String server = (String) new SqlServerTool().listServers("sa", "").get(0);
        String path = "Microsoft SQL Server" + File.separator + server + File.separator;
        set.toggleSelection(path + "master");
        set.toggleSelection(path + "sales");
        File destination = dir.resolve("destination").toFile();
        List<String> errors = new ArrayList<>();
        Logger logger = new Logger();
        logger.addListener(new LogListenerAdapter()
        {
            public void doLogError(LogEvent e) { errors.add(e.toString()); }
        });

        // The job that OpenFrameThread runs for the Local Copy choice of Start Backup
        new MssqlBackupThread(env.context, set.getBackupSetId(), BaseBackupTask.createTimestamp(), "DATABASE",
            logger, destination.getPath()).run();

        File work = new File(set.getParentDir(), set.getBackupSetId());
        assertTrue(errors.stream().anyMatch(e -> e.startsWith("MS SQL Server backup is not enabled")
            && e.contains("sales")), errors.toString());
        File restored = dir.resolve("restored").toFile();
        DecryptManager.main(new String[] {
            new File(new File(destination, "files"), set.getBackupSetId()).getPath(), restored.getPath(), "" });
        File[] master = new File(restored, new File(work, server + File.separator + "master").getAbsolutePath())
            .listFiles((d, name) -> name.endsWith("DATABASE_master.bak"));
        assertEquals(1, master.length, "master's full backup in the local copy");
        assertFalse(new File(restored, new File(work, server + File.separator + "sales").getAbsolutePath()).exists());
    }
}
