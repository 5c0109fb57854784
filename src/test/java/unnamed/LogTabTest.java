package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogTabTest
{
    @TempDir Path dir;

    private static void writeLog(AppContext context, String setId, String name, String... lines)
        throws Exception
    {
        File file = new File(new File(context.getLogDir(), setId), name + ".log");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), java.util.Arrays.asList(lines));
    }

    private static JLabel messageOf(LogTablePanel panel)
    {
        for (java.awt.Component c : ((java.awt.Container) ((javax.swing.JSplitPane) panel.getComponent(0))
            .getRightComponent()).getComponents())
        {
            if (c instanceof JLabel) return (JLabel) c;
        }
        return null;
    }

    @Test
    void listsTheSetsJobLogsAndShowsTheChosenOnesEntries() throws Exception
    {
        File home = dir.resolve("obm").toFile();
        home.mkdirs();
        AppContext context = new AppContext(home.getPath(), dir.resolve("config").toString());
        BrandResources.setHostRef(context);
        BackupSource set = new BackupSource(context);
        set.setBackupType("FILE");
        set.setBackupSetId("1001");
        set.setName("docs");
        context.getBackupDescriptor().getBackupSets().add(set);
        writeLog(context, "1001", "2026-12-01-10-00-00",
            "[2026/12/01 10:00:00] [info] Start running backup",
            "[2026/12/01 10:00:05] [erro] Cannot read a.txt");
        writeLog(context, "1001", "2026-12-02-10-00-00", "[2026/12/02 10:00:00] [info] one", "bad");

        LogTablePanel[] panel = new LogTablePanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new LogTablePanel());
        // Opening the tab reloads the tree (MainFrame.tabChanged), which clears the set's selection.
        SwingUtilities.invokeAndWait(() -> panel[0].refresh());
        LogTreePanel tree = panel[0].logTree;
        LogTreeNode setNode = (LogTreeNode) tree.rootNode.getChildAt(0);

        assertEquals(2, setNode.getChildCount(), "the set's two job logs");

        LogTreeNode first = (LogTreeNode) setNode.getChildAt(
            "2026-12-01-10-00-00.log".equals(setNode.getChildAt(0).toString()) ? 0 : 1);
        SwingUtilities.invokeAndWait(() -> tree.tree.setSelectionPath(new TreePath(first.getPath())));
        assertEquals(2, panel[0].tableController.getRowCount());
        assertEquals("[2026/12/01 10:00:05]", panel[0].tableController.getValueAt(1, 0));
        assertEquals("[erro]", panel[0].tableController.getValueAt(1, 1));
        assertEquals("Cannot read a.txt", panel[0].tableController.getValueAt(1, 2));

        LogTreeNode corrupt = (LogTreeNode) setNode.getChildAt(setNode.getIndex(first) == 0 ? 1 : 0);
        SwingUtilities.invokeAndWait(() -> tree.tree.setSelectionPath(new TreePath(corrupt.getPath())));
        assertEquals(0, panel[0].tableController.getRowCount());
        assertEquals("Log file corrupted at line 2", messageOf(panel[0]).getText());

        writeLog(context, "1001", "2026-12-03-10-00-00", "[2026/12/03 10:00:00] [info] third run");
        SwingUtilities.invokeAndWait(() -> {
            panel[0].refresh();
            tree.tree.setSelectionPath(new TreePath(((LogTreeNode) tree.rootNode.getChildAt(0)).getPath()));
        });
        assertEquals(3, ((LogTreeNode) tree.rootNode.getChildAt(0)).getChildCount(), "reload picks up a third run");
    }

    @Test
    void aJobLogStoppedBeforeItsWriterRunsStillWritesItsLines() throws Exception
    {
        File home = dir.resolve("obm").toFile();
        home.mkdirs();
        AppContext context = new AppContext(home.getPath(), dir.resolve("config").toString());
        BackupJobLogger log = new BackupJobLogger("1001", "2026-12-01-10-00-00", context);
        log.logInfo("Start running backup");
        Thread stopper = new Thread(log::stopLogging);
        stopper.setDaemon(true);
        stopper.start();
        while (stopper.getState() != Thread.State.WAITING) Thread.sleep(10);
        // the writer thread starts only after the stop
        log.startLogging();
        stopper.join(10000);
        assertFalse(stopper.isAlive(), "stopLogging returns");
        assertEquals(1, log.readEntries().size());
    }
}
