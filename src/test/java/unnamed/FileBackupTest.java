package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileBackupTest
{
    @TempDir Path dir;

    private static void write(File file, String text) throws Exception
    {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private static void run(TestEnvironment env, BackupSource set)
    {
        Logger logger = new Logger();
        new BackupSetRunner(env.context, set.getBackupSetId(), logger).run();
    }

    private static File stored(TestEnvironment env, BackupSource set, File source)
    {
        return new File(env.storedCurrent(set), source.getAbsolutePath());
    }

    @Test
    void backsUpEncryptedThenSendsOnlyTheChanges() throws Exception
    {
        File source = dir.resolve("data").toFile();
        File kept = new File(source, "docs/kept.txt");
        File changed = new File(source, "docs/sub/changed.txt");
        File deleted = new File(source, "deleted.txt");
        File moved = new File(source, "old/moved.txt");
        write(kept, "kept text");
        write(changed, "first text");
        write(deleted, "deleted text");
        write(moved, "moved text");
        TestEnvironment env = new TestEnvironment(dir.toFile());
        new SessionClient(env.context).logon();
        BackupSource set = env.newFileSet("docs", "k3y", source);

        run(env, set);

        for (File file : Arrays.asList(kept, changed, deleted, moved))
        {
            File copy = stored(env, set, file);
            assertTrue(copy.isFile(), copy + " is stored");
            assertFalse(new String(Files.readAllBytes(copy.toPath()), "ISO-8859-1").contains("text"),
                copy + " is stored encrypted");
        }
        long keptStamp = stored(env, set, kept).lastModified();
        byte[] keptBytes = Files.readAllBytes(stored(env, set, kept).toPath());
        byte[] firstChanged = Files.readAllBytes(stored(env, set, changed).toPath());

        // The file lists keep times to the second, so the change must fall in a later second.
        Thread.sleep(1100);
        write(changed, "second, longer text");
        File added = new File(source, "docs/added.txt");
        write(added, "added text");
        assertTrue(deleted.delete());
        File movedTo = new File(source, "new/moved.txt");
        movedTo.getParentFile().mkdirs();
        assertTrue(moved.renameTo(movedTo));

        run(env, set);

        assertArrayEquals(keptBytes, Files.readAllBytes(stored(env, set, kept).toPath()));
        assertEquals(keptStamp, stored(env, set, kept).lastModified(), "an unchanged file is not sent again");
        assertFalse(Arrays.equals(firstChanged, Files.readAllBytes(stored(env, set, changed).toPath())));
        assertTrue(stored(env, set, added).isFile());
        assertFalse(stored(env, set, deleted).exists());
        assertFalse(stored(env, set, moved).exists());
        assertTrue(stored(env, set, movedTo).isFile());
        File[] logs = new File(env.context.getLogDir(), set.getBackupSetId()).listFiles();
        assertEquals(2, logs.length, "one job log per run");
    }
}
