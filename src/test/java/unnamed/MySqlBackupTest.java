package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.zip.InflaterInputStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MySQL sets against the MariaDB server that .ci/run starts on 127.0.0.1:3306 with the user
 * obmtest; skipped where no server answers there.
 */
class MySqlBackupTest
{
    static final String USER = "obmtest";
    static final String PASSWORD = "obmtest-pw";

    @TempDir Path dir;
    private final String shop = "obmtest_" + System.nanoTime() + "_shop";
    private final String stock = shop.replace("_shop", "_stock");

    private static Connection connect() throws Exception
    {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=" + USER + "&password=" + PASSWORD);
    }

    @BeforeAll
    static void needsTheServer()
    {
        try (Socket probe = new Socket())
        {
            probe.connect(new InetSocketAddress("127.0.0.1", 3306), 1000);
        }
        catch (java.io.IOException e)
        {
            Assumptions.abort("no MySQL server on 127.0.0.1:3306");
        }
    }

    @BeforeEach
    void createDatabases() throws Exception
    {
        try (Connection c = connect(); Statement s = c.createStatement())
        {
            s.execute("CREATE DATABASE " + shop);
            s.execute("CREATE TABLE " + shop + ".item (id INT PRIMARY KEY, name VARCHAR(40))");
            s.execute("INSERT INTO " + shop + ".item VALUES (1, 'green apple'), (2, 'ripe pear')");
            s.execute("CREATE DATABASE " + stock);
        }
    }

    @AfterEach
    void dropDatabases() throws Exception
    {
        try (Connection c = connect(); Statement s = c.createStatement())
        {
            s.execute("DROP DATABASE IF EXISTS " + shop);
            s.execute("DROP DATABASE IF EXISTS " + stock);
        }
    }

    /** A MySQL set as the New backup set wizard makes it, with this user and password. */
    private BackupSource newSet(TestEnvironment env, String password)
    {
        BackupSource set = DatabaseJobs.newSet(env, "MySQL", dir.resolve("mysql").toFile());
        set.setInstanceName("localhost");
        set.setDataAlias("3306");
        set.setHost(USER);
        set.setLoginName(password);
        set.setExtraOptions("/usr/bin");
        return set;
    }

    /** Runs the set's backup as BackupSetUtil.startDatabaseJob does, and gives its job log. */
    private static String run(TestEnvironment env, BackupSource set) throws Exception
    {
        DatabaseJobs.runOffsite(env, set, "DATABASE");
        File[] logs = new File(env.context.getLogDir(), set.getBackupSetId()).listFiles();
        assertEquals(1, logs.length, "one job log");
        return Files.readString(logs[0].toPath());
    }

    @Test
    void listsTheDatabasesThenDumpsAndUploadsTheChosenOne() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        new SessionClient(env.context).logon();
        BackupSource set = newSet(env, PASSWORD);

        MySqlSourceNode[] source = new MySqlSourceNode[1];
        SwingUtilities.invokeAndWait(() -> source[0] = new MySqlSourceNode(set));
        assertTrue(source[0].databases.contains(shop) && source[0].databases.contains(stock), "" + source[0].databases);

        set.toggleSelection("MySQL" + File.separator + shop);
        run(env, set);

        File work = new File(set.getParentDir(), set.getBackupSetId());
        String dump = Files.readString(new File(work, "MySQL/" + shop + ".sql").toPath());
        assertTrue(dump.contains("CREATE TABLE `item`"), dump);
        assertTrue(dump.contains("green apple") && dump.contains("ripe pear"), dump);
        assertFalse(new File(work, "MySQL/" + stock + ".sql").exists(), "only the chosen database");
        File stored = new File(env.storedCurrent(set), "MySQL/" + shop + ".sql");
        try (InflaterInputStream in = new InflaterInputStream(new FileInputStream(stored)))
        {
            assertEquals(dump, new String(in.readAllBytes(), "UTF-8"), "the stored dump");
        }
    }

    @Test
    void aLocalCopyRunWritesTheDumpsOfBothDatabasesIntoTheLocalCopyFolder() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        BackupSource set = newSet(env, PASSWORD);
        set.toggleSelection("MySQL" + File.separator + shop);
        set.toggleSelection("MySQL" + File.separator + stock);
        File destination = dir.resolve("destination").toFile();

        // The job that OpenFrameThread runs for the Local Copy choice of Start Backup
        new MySqlBackupThread(env.context, set.getBackupSetId(), BaseBackupTask.createTimestamp(), "DATABASE",
            new Logger(), destination.getPath()).run();

        File restored = dir.resolve("restored").toFile();
        DecryptManager.main(new String[] {
            new File(new File(destination, "files"), set.getBackupSetId()).getPath(), restored.getPath(), "" });
        File dumps = new File(restored, new File(set.getParentDir(), set.getBackupSetId() + "/MySQL").getAbsolutePath());
        String dump = Files.readString(new File(dumps, shop + ".sql").toPath());
        assertTrue(dump.contains("green apple") && dump.contains("ripe pear"), dump);
        assertTrue(new File(dumps, stock + ".sql").isFile(), "the second database's dump");
        assertFalse(new File(env.serverData, TestEnvironment.LOGIN + "/logs").exists(), "no report reaches the server");
    }

    @Test
    void aWrongPasswordEndsWithTheDatabasesErrorInTheLog() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        new SessionClient(env.context).logon();
        BackupSource set = newSet(env, "wrong");
        set.toggleSelection("MySQL" + File.separator + shop);

        String log = run(env, set);

        assertTrue(log.contains("Access denied for user '" + USER + "'"), log);
    }
}
