package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExchangeBackupTest
{
    private static final String GROUP = String.join(File.separator,
        "EXCHANGE1", "Microsoft Information Store", "First Storage Group");
    private static final String ROOT = "Microsoft Exchange Server" + File.separator;

    @TempDir Path dir;

    @Test
    void listsTheStoreThenAFullBackupSendsTheChosenDatabaseAndAnIncrementalOnlyTheNewLogs() throws Exception
    {
        File exchange = dir.resolve("exchange").toFile();
        System.setProperty("exchange.standin.dir", exchange.getPath());
        TestEnvironment env = new TestEnvironment(dir.toFile());
        BackupSource set = DatabaseJobs.newSet(env, "Microsoft Exchange Server", dir.resolve("work").toFile());

        List<String> nodes = DatabaseJobs.nodePaths(new ExchangeTreeView(set));
        assertTrue(nodes.contains(ROOT + GROUP), nodes.toString());
        assertTrue(nodes.contains(ROOT + GROUP + File.separator + "Mailbox Store" + File.separator + "User1.mbx"));
        set.toggleSelection(ROOT + GROUP + File.separator + "Mailbox Store");

        DatabaseJobs.runOffsite(env, set, "DATABASE");

        File stored = new File(env.storedCurrent(set), GROUP);
        File mailbox = new File(stored, "Mailbox Store/User1.mbx");
        assertTrue(mailbox.isFile());
        assertTrue(new File(stored, "Mailbox Store/priv1.edb").isFile());
        assertFalse(new File(stored, "Public Folder Store").exists(), "a database not chosen is not sent");
        assertFalse(new File(stored, "E0000001.log").exists(), "the logs come with the incremental");
        long mailboxStamp = mailbox.lastModified();

        Files.writeString(new File(exchange, GROUP + "/E0000002.log").toPath(), "new log");
        DatabaseJobs.runOffsite(env, set, "LOG");

        assertTrue(new File(stored, "E0000001.log").isFile());
        assertTrue(new File(stored, "E0000002.log").isFile());
        assertEquals(mailboxStamp, mailbox.lastModified(), "an unchanged mailbox is not sent again");
        assertTrue(DatabaseJobs.jobLogs(env, set).strip().endsWith("[info] Backup completed successfully."),
            "the job log ends with the end line");
    }
}
