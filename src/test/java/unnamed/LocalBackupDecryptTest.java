package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalBackupDecryptTest
{
    @TempDir Path dir;

    @Test
    void aLocalRunWritesEncryptedFilesThatDecryptOnlyWithTheRightKeyAndKeepsTheEarlierVersion() throws Exception
    {
        File source = dir.resolve("data").toFile();
        File text = new File(source, "docs/note.txt");
        File binary = new File(source, "bin/blob.dat");
        text.getParentFile().mkdirs();
        binary.getParentFile().mkdirs();
        Files.writeString(text.toPath(), "a note to keep");
        byte[] blob = new byte[200000];
        new Random(7).nextBytes(blob);
        Files.write(binary.toPath(), blob);

        File home = dir.resolve("obm").toFile();
        home.mkdirs();
        AppContext context = new AppContext(home.getPath(), dir.resolve("config").toString());
        BrandResources.setHostRef(context);
        BackupSource set = new BackupSource(context);
        set.setBackupType("FILE");
        set.setBackupSetId("3001");
        set.setName("local");
        set.toggleSelection(source.getAbsolutePath());
        context.getBackupDescriptor().getBackupSets().add(set);
        context.getMetadataStore().setEncryptionSettings("3001", new EncryptionSettings("AES", "CBC", "k3y", ""));
        File destination = dir.resolve("destination").toFile();

        new LocalBackupTask(context, "local", destination.getPath(), new Logger()).run();

        File setFolder = new File(new File(destination, "files"), "3001");
        assertTrue(new File(setFolder, "Current").isDirectory());
        String firstJob = "Current";
        for (Object r : new BackupDirectory(setFolder).listRecords("Current", ""))
        {
            if (!"Current".equals(((BackupFileRecord) r).getJob())) firstJob = ((BackupFileRecord) r).getJob();
        }
        while (firstJob.equals(BaseBackupTask.createTimestamp())) Thread.sleep(100);
        Files.writeString(text.toPath(), "the note, changed");
        binary.delete();
        new LocalBackupTask(context, "local", destination.getPath(), new Logger()).run();

        InputStream console = System.in;
        try
        {
            System.setIn(new ByteArrayInputStream(new byte[0]));
            File refused = dir.resolve("refused").toFile();
            DecryptManager.main(new String[] { setFolder.getPath(), refused.getPath(), "wrong" });
            assertFalse(new File(refused, text.getAbsolutePath()).exists(), "a wrong key writes nothing");
        }
        finally
        {
            System.setIn(console);
        }

        File target = dir.resolve("target").toFile();
        DecryptManager.main(new String[] { setFolder.getPath(), target.getPath(), "k3y" });
        assertEquals("the note, changed", Files.readString(new File(target, text.getAbsolutePath()).toPath()));
        assertFalse(new File(target, binary.getAbsolutePath()).exists(), "a deleted file leaves Current");

        File earlier = dir.resolve("earlier").toFile();
        DecryptManager.main(new String[] { setFolder.getPath(), earlier.getPath(), "k3y", firstJob });
        assertEquals("a note to keep", Files.readString(new File(earlier, text.getAbsolutePath()).toPath()));
        assertArrayEquals(blob, Files.readAllBytes(new File(earlier, binary.getAbsolutePath()).toPath()));
    }
}
