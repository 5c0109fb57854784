package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    @Test
    void aFileTickedBesideTwoFoldersCountsEachFileOnce() throws Exception
    {
        File source = dir.resolve("src").toFile();
        File top = new File(source, "top.txt");
        write(top, "top");
        write(new File(source, "docs/a.txt"), "a");
        write(new File(source, "photos/p.jpg"), "p");
        write(new File(source, "photos/q.jpg"), "q");
        TestEnvironment env = new TestEnvironment(dir.toFile());
        // ticked in this order, the file's folder covers both folders
        BackupSource set = env.newFileSet("src", null, new File(source, "docs"), new File(source, "photos"), top);

        run(env, set);

        String log = Files.readString(new File(env.context.getLogDir(), set.getBackupSetId()).listFiles()[0].toPath());
        assertTrue(log.contains("New files: 4\n"), log);
    }

    @Test
    void aRunWithTheServerDownEndsWithItsError() throws Exception
    {
        File source = dir.resolve("data").toFile();
        write(new File(source, "docs/a.txt"), "a");
        TestEnvironment env = new TestEnvironment(dir.toFile());
        BackupSource set = env.newFileSet("docs", "k3y", source);
        try (ServerSocket closed = new ServerSocket(0))
        {
            env.context.getProfile().setHost("localhost:" + closed.getLocalPort());
        }
        BackupSetRunner runner = new BackupSetRunner(env.context, set.getBackupSetId(), new Logger());
        Thread run = new Thread(runner);
        run.start();
        // The file list is asked for 36 times, five minutes apart; waking the wait stands in for the time.
        for (long end = System.currentTimeMillis() + 60000; run.isAlive() && System.currentTimeMillis() < end; Thread.sleep(20))
        {
            BackupSetRunner.getPendingTimer(runner).wakeUp();
        }
        assertFalse(run.isAlive(), "the run ended");
        List<String> log = Files.readAllLines(new File(env.context.getLogDir(), set.getBackupSetId()).listFiles()[0].toPath());
        assertTrue(log.stream().anyMatch(l -> l.endsWith("[warn] Connection refused")), "the error is logged");
        assertTrue(log.stream().anyMatch(l -> l.endsWith("[erro] Cannot get remote file list")));
        assertTrue(log.get(log.size() - 1).contains("stopped by an error: Cannot get remote file list"));
    }

    @Test
    void stopDuringALargeFileEndsTheRunStopped() throws Exception
    {
        File source = dir.resolve("data").toFile();
        File large = new File(source, "large.bin");
        large.getParentFile().mkdirs();
        byte[] block = new byte[4 << 20];
        new Random(1).nextBytes(block);
        Files.write(large.toPath(), block);
        TestEnvironment env = new TestEnvironment(dir.toFile());
        BackupSource set = env.newFileSet("large", "k3y", source);
        Logger logger = new Logger();
        CountDownLatch sending = new CountDownLatch(1);
        logger.addListener(new LogListenerAdapter()
        {
            public void onBackupIdle(LogEvent e)
            {
                if (e.toString().contains("large.bin (")) sending.countDown();
            }
        });
        Thread run = new Thread(new BackupSetRunner(env.context, set.getBackupSetId(), logger));
        run.start();
        assertTrue(sending.await(30, TimeUnit.SECONDS));
        // as Backup > Stop does (BackupSetUtil.stopJob)
        logger.abort("User Interrupted!");
        run.join(30000);
        assertFalse(run.isAlive(), "the run ended");
        List<String> log = Files.readAllLines(new File(env.context.getLogDir(), set.getBackupSetId()).listFiles()[0].toPath());
        assertTrue(log.get(log.size() - 1).endsWith("Backup stopped by the user."), log.get(log.size() - 1));
        assertFalse(stored(env, set, large).exists(), "the stopped file is not stored");
    }

    @Test
    void aFolderNamedLikeATickedFolderIsKeptApartFromIt() throws Exception
    {
        File source = dir.resolve("src").toFile();
        File a = new File(source, "data/a.txt");
        File b = new File(source, "data2/sub/b.txt");
        write(a, "a");
        write(b, "b");
        TestEnvironment env = new TestEnvironment(dir.toFile());
        BackupSource set = env.newFileSet("src", null, new File(source, "data2/sub"), a);
        ArrayList<String> patterns = new ArrayList<>(List.of("*.txt"));
        set.getFilters().add(new PathFilter("txt", new File(source, "data").getAbsolutePath(), patterns, true, false));

        run(env, set);

        assertTrue(stored(env, set, a).isFile());
        assertTrue(stored(env, set, b).isFile(), "data2/sub is not covered by data");
        set.deselect(new File(source, "data").getAbsolutePath());
        assertTrue(set.isSelected(b.getAbsolutePath()), "clearing data leaves data2/sub ticked");
    }

    @Test
    void aLinkToAFolderNamedLikeItIsBackedUp() throws Exception
    {
        File source = dir.resolve("src").toFile();
        write(new File(source, "data/a.txt"), "a");
        File link = new File(source, "data2");
        Files.createSymbolicLink(link.toPath(), new File(source, "data").toPath());
        TestEnvironment env = new TestEnvironment(dir.toFile());
        BackupSource set = env.newFileSet("src", null, link);

        run(env, set);

        assertTrue(stored(env, set, new File(link, "a.txt")).isFile(), "data is no parent of data2");
    }

    @Test
    void aLargeFileSentWholeAfterItsDeltaKeepsItsSizeAndTime() throws Exception
    {
        File source = dir.resolve("data").toFile();
        File large = new File(source, "large.bin");
        large.getParentFile().mkdirs();
        byte[] block = new byte[300 << 10];
        new Random(1).nextBytes(block);
        Files.write(large.toPath(), block);
        TestEnvironment env = new TestEnvironment(dir.toFile());
        new SessionClient(env.context).logon();
        BackupSource set = env.newFileSet("large", "k3y", source);
        // sent with its checksum list, and later as a delta
        set.setMaxFileSize(100 << 10);
        run(env, set);
        Thread.sleep(1100);
        new Random(2).nextBytes(block);
        Files.write(large.toPath(), block);
        // a delta of every byte passes the ratio, so the whole file is sent
        env.context.getProfile().setModule("delta", true);

        run(env, set);
        run(env, set);

        File[] logs = new File(env.context.getLogDir(), set.getBackupSetId()).listFiles();
        Arrays.sort(logs);
        String last = Files.readString(logs[2].toPath());
        assertTrue(last.contains("Updated files: 0\n"), "an unchanged file is not sent again: " + last);
    }
}
