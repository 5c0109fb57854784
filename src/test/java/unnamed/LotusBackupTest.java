package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ahsay.afc.lotus.LotusBackupManager;

class LotusBackupTest
{
    /** The stand-in's managers are made once a run, so the tests share its folder. */
    @TempDir static Path lotus;
    @TempDir Path dir;

    @BeforeAll
    static void standIn()
    {
        System.setProperty("lotus.standin.dir", lotus.toString());
    }

    private TestEnvironment env;

    private BackupSource newLotusSet(String type, LotusBackupManager manager, String key, String... files)
        throws Exception
    {
        env = new TestEnvironment(dir.toFile());
        BackupSource set = DatabaseJobs.newSet(env, type, dir.resolve("work").toFile());
        set.setExtraOptions(manager.getExtraOptions());
        List<String> nodes = DatabaseJobs.nodePaths(new ControlPanel(set));
        assertTrue(nodes.containsAll(List.of(key + File.separator + "names.nsf",
            key + File.separator + "mail" + File.separator + "user1.nsf")), nodes.toString());
        for (String file : files)
        {
            set.toggleSelection(key + File.separator + file);
        }
        return set;
    }

    /** Turns the paid Notes module on for the next run, after the logon that the run would do. */
    private void notesModuleOn()
    {
        ServerBackupThread.getSessionId();
        env.context.getProfile().setModule("notes", true);
    }

    /** Where the server stand-in keeps a file's copy, by the file's path on this machine. */
    private File stored(BackupSource set, String path)
    {
        return new File(env.storedCurrent(set), path);
    }

    @Test
    void aDominoSetSendsTheChosenDatabasesThenTheTransactionLogs() throws Exception
    {
        LotusBackupManager manager = LotusBackupManager.getDominoManager();
        BackupSource set = newLotusSet("Lotus Domino", manager, DominoProductNames.dataPath, "names.nsf", "mail.box");
        notesModuleOn();

        DatabaseJobs.runOffsite(env, set, "DATABASE");

        assertTrue(stored(set, manager.getDataDir() + "/names.nsf").isFile());
        assertTrue(stored(set, manager.getDataDir() + "/mail.box").isFile());
        assertFalse(stored(set, manager.getDataDir() + "/log.nsf").exists(), "a database not chosen is not sent");
        String[] logs = new File(manager.getLogDir()).list();

        DatabaseJobs.runOffsite(env, set, "LOG");

        for (String log : logs)
        {
            assertTrue(stored(set, manager.getLogDir() + "/" + log).isFile(), log);
        }
        assertTrue(DatabaseJobs.jobLogs(env, set).strip().endsWith("[info] Backup completed successfully."),
            "the job log ends with the end line");
    }

    @Test
    void aNotesSetSendsItsDatabasesOnlyWithTheNotesModule() throws Exception
    {
        LotusBackupManager manager = LotusBackupManager.getNotesManager();
        BackupSource set = newLotusSet("Lotus Notes", manager, LotusNotesBackup.NOTES_DATA_PATH, "names.nsf", "pernames.ntf");
        File names = stored(set, manager.getDataDir() + "/names.nsf");

        DatabaseJobs.runOffsite(env, set, "DATABASE");

        assertTrue(stored(set, manager.getDataDir() + "/pernames.ntf").isFile());
        assertFalse(stored(set, manager.getDataDir() + "/log.nsf").exists(), "a database not chosen is not sent");
        assertFalse(names.exists(), "no .nsf without the module");
        assertTrue(DatabaseJobs.jobLogs(env, set).contains("Lotus Domino backup is not enabled: "));

        notesModuleOn();
        DatabaseJobs.runOffsite(env, set, "DATABASE");

        assertTrue(names.isFile());

        set.toggleSelection(LotusNotesBackup.NOTES_DATA_PATH + File.separator + "mail.box");
        File destination = dir.resolve("destination").toFile();
        new BackupJob3(env.context, set.getBackupSetId(), "DATABASE", destination.getPath(), new Logger()).run();
        assertFalse(new File(set.getIpcDirectory(), "LocalTree.sft").exists(), "the local run closes its tree");
        File restored = dir.resolve("restored").toFile();
        DecryptManager.main(new String[] {
            new File(new File(destination, "files"), set.getBackupSetId()).getPath(), restored.getPath(), "" });
        File copies = new File(restored, dir.resolve("work").resolve(set.getBackupSetId()).toFile().getAbsolutePath());
        assertTrue(new File(copies, manager.getDataDir() + "/names.nsf").isFile(), "a local run writes the chosen files");
        assertTrue(new File(copies, manager.getDataDir() + "/pernames.ntf").isFile());
        assertTrue(new File(copies, manager.getDataDir() + "/mail.box").isFile(), "one chosen since the last run");
        assertFalse(new File(copies, manager.getDataDir() + "/log.nsf").exists());
    }

    @Test
    void aNotesFileThatCannotBeCopiedIsLoggedAsAnError() throws Exception
    {
        LotusBackupManager manager = LotusBackupManager.getNotesManager();
        // a file that went away after it was listed
        Path broken = new File(manager.getDataDir(), "broken.txt").toPath();
        Files.createSymbolicLink(broken, new File(manager.getDataDir(), "missing").toPath());
        try
        {
            BackupSource set = newLotusSet("Lotus Notes", manager, LotusNotesBackup.NOTES_DATA_PATH, "broken.txt", "pernames.ntf");

            DatabaseJobs.runOffsite(env, set, "DATABASE");

            String log = DatabaseJobs.jobLogs(env, set);
            assertTrue(log.contains("[erro] Cannot copy ") && log.contains("broken.txt"), log);
        }
        finally
        {
            Files.delete(broken);
        }
    }

    @Test
    void aStopEndsANotesRunWhileTheServerIsDown() throws Exception
    {
        BackupSource set = newLotusSet("Lotus Notes", LotusBackupManager.getNotesManager(), LotusNotesBackup.NOTES_DATA_PATH, "pernames.ntf");
        try (ServerSocket closed = new ServerSocket(0))
        {
            env.context.getProfile().setHost("localhost:" + closed.getLocalPort());
        }
        Logger logger = new Logger();
        Thread run = new Thread(new BackupJob4(env.context, set.getBackupSetId(), BaseBackupTask.createTimestamp(), "DATABASE", logger));
        run.start();
        // the remote file list has failed once and waits five minutes to ask again
        Thread.sleep(3000);
        // as Backup > Stop does (BackupSetUtil.stopJob)
        logger.abort("User Interrupted!");
        run.join(30000);
        assertFalse(run.isAlive(), "the run ended");
        assertFalse(DatabaseJobs.jobLogs(env, set).contains("Cannot get remote file list"), "a stopped run asks no more");
    }
}
