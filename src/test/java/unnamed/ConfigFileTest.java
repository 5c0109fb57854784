package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {
    @TempDir Path dir;

    @Test
    void savesMaskedRecordsAndLoadsThemBack() throws Exception {
        File file = dir.resolve("sub/profile.cfg").toFile();
        ConfigFile saved = new ConfigFile(file);
        saved.setAttribute("host", "localhost");
        saved.save();

        byte[] raw = Files.readAllBytes(file.toPath());
        assertEquals("host=localhost".length(), raw[0]);
        assertFalse(new String(raw, "UTF8").contains("localhost"), "record is masked");

        ConfigFile loaded = new ConfigFile(file);
        loaded.load();
        assertEquals("localhost", loaded.getAttribute("host"));
    }

    @Test
    void refusesARecordLongerThanItsLengthByteAndStaysReadable() throws Exception {
        File file = dir.resolve("long.cfg").toFile();
        ConfigFile saved = new ConfigFile(file);
        saved.setAttribute("host", "localhost");
        assertThrows(IllegalArgumentException.class, () -> saved.setAttribute("password", "p".repeat(300)));
        saved.save();

        ConfigFile loaded = new ConfigFile(file);
        loaded.load();
        assertEquals("localhost", loaded.getAttribute("host"));
    }

    @Test
    void refusesRecordWithoutSeparator() throws Exception {
        File file = dir.resolve("bad.cfg").toFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(3);
            out.write(new byte[] {1, 2, 3});
        }
        assertThrows(BackupException.class, () -> new ConfigFile(file).load());
    }
}
