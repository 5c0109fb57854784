package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestoreTest
{
    @TempDir Path dir;

    @Test
    void restoresTheCurrentAndAnOlderVersionFromTheServer() throws Exception
    {
        File source = dir.resolve("data").toFile();
        File file = new File(source, "docs/letter.txt");
        File other = new File(source, "other.txt");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "first draft");
        Files.writeString(other.toPath(), "other text");
        TestEnvironment env = new TestEnvironment(dir.toFile());
        new SessionClient(env.context).logon();
        BackupSource set = env.newFileSet("letters", "k3y", source);
        BackupSetUtil.saveBackupSet();

        new BackupSetRunner(env.context, set.getBackupSetId(), new Logger()).run();
        String firstJob = new File(env.context.getLogDir(), set.getBackupSetId()).list()[0].replace(".log", "");
        Thread.sleep(1100);
        Files.writeString(file.toPath(), "second draft, longer");
        new BackupSetRunner(env.context, set.getBackupSetId(), new Logger()).run();

        File current = dir.resolve("current").toFile();
        FileRestoreJob.main(new String[] { env.home.getPath(), env.context.getConfigHome(), "letters",
            current.getPath() });
        assertEquals("second draft, longer", Files.readString(new File(current, file.getAbsolutePath()).toPath()));
        assertEquals("other text", Files.readString(new File(current, other.getAbsolutePath()).toPath()));
        assertEquals(file.lastModified() / 1000, new File(current, file.getAbsolutePath()).lastModified() / 1000);

        File older = dir.resolve("older").toFile();
        FileRestoreJob.main(new String[] { env.home.getPath(), env.context.getConfigHome(), "letters",
            older.getPath(), firstJob });
        assertEquals("first draft", Files.readString(new File(older, file.getAbsolutePath()).toPath()));

        // An empty TARGET ('' in a shell) restores to the original paths, below a PATH too.
        assertTrue(file.delete() && other.delete());
        FileRestoreJob.main(new String[] { env.home.getPath(), env.context.getConfigHome(), "letters", "" });
        assertEquals("second draft, longer", Files.readString(file.toPath()));
        assertEquals("other text", Files.readString(other.toPath()));
        assertTrue(file.delete() && other.delete());
        FileRestoreJob.main(new String[] { env.home.getPath(), env.context.getConfigHome(), "letters", "",
            "Current", file.getParent() });
        assertEquals("second draft, longer", Files.readString(file.toPath()));
        assertFalse(other.exists(), "only what lies below PATH");
    }
}
