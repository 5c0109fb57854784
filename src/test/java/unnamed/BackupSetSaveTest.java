package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupSetSaveTest
{
    @TempDir Path dir;

    private AppContext start() throws Exception
    {
        File home = dir.resolve("obm").toFile();
        home.mkdirs();
        AppContext context = new AppContext(home.getPath(), dir.resolve("config").toString());
        BrandResources.setHostRef(context);
        return context;
    }

    @Test
    void aSetAndItsSettingsComeBackAfterARestartUntilItIsDeleted() throws Exception
    {
        AppContext context = start();
        BackupSource set = new BackupSource(context);
        set.setBackupType("FILE");
        set.setBackupSetId("2001");
        set.setName("docs");
        set.toggleSelection(dir.resolve("a").toString());
        set.toggleSelection(dir.resolve("b").toString());
        set.getPendingPaths().add(new WeeklySchedule("Weekly-1", false, true, false, true, false, false, false, "22", "30", "-1"));
        ArrayList patterns = new ArrayList();
        patterns.add("*.tmp");
        set.getFilters().add(new PathFilter("no temp", "*.tmp", patterns, false, false));
        set.getExtraPaths().add(new Command("before", "", "echo before"));
        BackupSetUtil.addBackupSet(set);
        BackupSetUtil.saveBackupSet();

        BackupSource back = start().getBackupDescriptor().findBackupSet("2001");
        assertEquals("docs", back.getName());
        assertEquals(2, back.getIncludedPaths().size());
        assertEquals(1, back.getPendingPaths().size());
        assertEquals(1, back.getFilters().size());
        assertEquals("*.tmp", ((PathFilter) back.getFilters().get(0)).getPattern());
        assertEquals("echo before", ((Command) back.getExtraPaths().get(0)).getArgs());

        BrandResources.getHostRef().getBackupDescriptor().getBackupSets().remove(back);
        BackupSetUtil.saveBackupSet();
        assertNull(start().getBackupDescriptor().findBackupSet("2001"));
    }

    @Test
    void theProfileNameCanBeChangedAndChangedBack() throws Exception
    {
        AppContext context = start();
        context.getBackupDescriptor().setDisplayName("home");
        DisplayNamePanel panel = new DisplayNamePanel(new EventBroadcaster3());

        panel.nameField.setText("office");
        assertTrue(panel.commit());
        panel.nameField.setText("home");
        assertTrue(panel.commit());

        assertEquals("home", context.getBackupDescriptor().getDisplayName());
    }
}
