package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalCopyUnzipTest
{
    @TempDir Path dir;

    @Test
    void anOffsiteRunWritesZipCopiesThatUnzipRestoresByteForByte() throws Exception
    {
        File source = dir.resolve("data").toFile();
        File file = new File(source, "docs/report.txt");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "report body ".repeat(1000));
        TestEnvironment env = new TestEnvironment(dir.toFile());
        new SessionClient(env.context).logon();
        BackupSource set = env.newFileSet("copied", null, source);
        File copies = dir.resolve("copies").toFile();
        set.getArchiveOptions().setLocalCopyEnabled(true);
        set.getArchiveOptions().setLocalCopyPath(copies.getPath());
        set.getArchiveOptions().setZipEnabled(true);

        new BackupSetRunner(env.context, set.getBackupSetId(), new Logger()).run();

        File zip = new File(copies, file.getAbsolutePath() + ".zip");
        assertTrue(zip.isFile(), zip + " is written");

        File target = dir.resolve("unzipped").toFile();
        UnzipWizard wizard = new UnzipWizard(null, set);
        wizard.unzip(copies, target);
        wizard.dispose();
        assertArrayEquals(Files.readAllBytes(file.toPath()),
            Files.readAllBytes(new File(target, file.getAbsolutePath()).toPath()));
    }
}
