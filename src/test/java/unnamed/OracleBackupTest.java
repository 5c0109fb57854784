package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OracleBackupTest
{
    private static final String ROOT = "Oracle Database Server" + File.separator;

    @TempDir Path dir;
    TestEnvironment env;

    @BeforeEach
    void start() throws Exception
    {
        System.setProperty("oracle.standin.dir", dir.resolve("oracle").toString());
        env = new TestEnvironment(dir.toFile());
    }

    /** A set of the stand-in's ORCL from the Oracle wizard, the password typed on its login panel. */
    private BackupSource newOracleSet(String password, String... tableSpaces)
    {
        NewOracleBackupSetDialog wizard = new NewOracleBackupSetDialog(null);
        wizard.loginPanel.passwordField.setText(password);
        wizard.loginPanel.saveFields(); // as Next does
        BackupSource set = wizard.backupSet;
        set.setParentDir(dir.resolve("work").toString());
        env.context.getMetadataStore().setEncryptionSettings(set.getBackupSetId(),
            new EncryptionSettings("", "CBC", "", ""));
        BackupSetUtil.addBackupSet(set);
        for (String tableSpace : tableSpaces)
        {
            set.toggleSelection(ROOT + tableSpace);
        }
        return set;
    }

    /** Turns the paid Oracle module on for the next run, after the logon that the run would do. */
    private void oracleModuleOn()
    {
        ServerBackupThread.getSessionId();
        env.context.getProfile().setModule("oracle", true);
    }

    @Test
    void listsTablespacesThenUploadsTheChosenDatafilesAndTheNewArchivedLogs() throws Exception
    {
        BackupSource set = newOracleSet("manager", "USERS");

        List<String> nodes = DatabaseJobs.nodePaths(new OracleTreePanel(set));
        assertTrue(nodes.containsAll(List.of(ROOT + "SYSTEM", ROOT + "UNDOTBS1", ROOT + "USERS")), nodes.toString());
        assertFalse(nodes.contains(ROOT + "TEMP"), "a temporary tablespace is not listed");

        oracleModuleOn();
        DatabaseJobs.runOffsite(env, set, "DATABASE");

        File stored = new File(env.storedCurrent(set), "Oracle Database Server");
        assertTrue(new File(stored, "USERS/users01.dbf").isFile());
        assertTrue(new File(stored, "USERS/users02.dbf").isFile());
        assertFalse(new File(stored, "SYSTEM").exists(), "a tablespace not chosen is not sent");
        int logs = new File(stored, "archivelog").list().length;
        long datafileStamp = new File(stored, "USERS/users01.dbf").lastModified();

        oracleModuleOn();
        DatabaseJobs.runOffsite(env, set, "LOG");

        assertEquals(logs + 1, new File(stored, "archivelog").list().length);
        assertTrue(new File(stored, "archivelog/arch_" + (logs + 1) + ".arc").isFile(), "the log archived by this run");
        assertEquals(datafileStamp, new File(stored, "USERS/users01.dbf").lastModified(), "no datafile is sent again");
        assertTrue(DatabaseJobs.jobLogs(env, set).strip().endsWith("[info] Backup completed successfully."),
            "the job log ends with the end line");
    }

    @Test
    void withoutTheOracleModuleAnOffsiteRunSendsOnlyTheSystemDatafiles() throws Exception
    {
        BackupSource set = newOracleSet("manager", "SYSTEM", "USERS");

        DatabaseJobs.runOffsite(env, set, "DATABASE");

        File stored = new File(env.storedCurrent(set), "Oracle Database Server");
        assertTrue(new File(stored, "SYSTEM/system01.dbf").isFile(), "a SYSTEM datafile passes without the module");
        assertFalse(new File(stored, "USERS").exists());
        assertTrue(DatabaseJobs.jobLogs(env, set).contains("Oracle backup is not enabled"), "the refusal is logged");
    }

    @Test
    void anUploadThatFailsEndsTheRunStoppedByAnError() throws Exception
    {
        BackupSource set = newOracleSet("manager", "SYSTEM");
        ServerBackupThread.getSessionId();
        try (ServerSocket closed = new ServerSocket(0))
        {
            env.context.getProfile().setHost("localhost:" + closed.getLocalPort());
        }

        DatabaseJobs.runOffsite(env, set, "DATABASE");

        assertTrue(DatabaseJobs.jobLogs(env, set).strip().endsWith("[info] Backup stopped by an error:"),
            DatabaseJobs.jobLogs(env, set));
    }

    @Test
    void aWrongPasswordEndsWithTheDatabasesErrorInTheLog() throws Exception
    {
        BackupSource set = newOracleSet("wrong", "USERS");

        DatabaseJobs.runOffsite(env, set, "DATABASE");

        assertTrue(DatabaseJobs.jobLogs(env, set).contains("ORA-01017"), "the job log holds the logon error");
        assertFalse(new File(env.storedCurrent(set), ROOT + "USERS").exists());
    }

    @Test
    void aLocalRunWithoutTheOracleModuleStopsAtTheLicenceCheck() throws Exception
    {
        BackupSource set = newOracleSet("manager", "SYSTEM", "USERS");
        // Module and registration flags written into config.sys by hand, then read as a start does
        ConfigFile config = new ConfigFile(new File(env.context.getConfigHome(), Constants.configPath));
        config.load();
        for (String flag : List.of("oracle", "notes", "unlimited", "registered." + set.getBackupSetId()))
        {
            config.setAttribute(flag, "Y");
        }
        config.save();
        env.context.getProfile().load();
        assertNull(env.context.getRegistrationInfo().getBackupSet(set.getBackupSetId()), "the set is still unregistered");
        File destination = dir.resolve("destination").toFile();
        List<String> errors = new ArrayList<>();
        Logger logger = new Logger();
        logger.addListener(new LogListenerAdapter()
        {
            public void doLogError(LogEvent e) { errors.add(e.toString()); }
        });

        new BackupJob5(env.context, set.getBackupSetId(), "DATABASE", destination.getPath(), logger).run();
        assertFalse(new File(set.getIpcDirectory(), "LocalTree.sft").exists(), "the local run closes its tree");

        File work = dir.resolve("work").resolve(set.getBackupSetId()).toFile();
        File users = new File(work, "USERS/users01.dbf");
        assertTrue(errors.contains("Oracle backup is not enabled: " + users.getAbsolutePath()), errors.toString());
        File restored = dir.resolve("restored").toFile();
        DecryptManager.main(new String[] {
            new File(new File(destination, "files"), set.getBackupSetId()).getPath(), restored.getPath(), "" });
        assertTrue(new File(restored, new File(work, "SYSTEM/system01.dbf").getAbsolutePath()).isFile(),
            "a SYSTEM datafile passes without the module");
        assertFalse(new File(restored, users.getAbsolutePath()).exists());
    }
}
