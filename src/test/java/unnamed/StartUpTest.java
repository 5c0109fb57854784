package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartUpTest
{
    @TempDir Path dir;

    @AfterEach
    void closeWindows() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) window.dispose();
            BrandResources.mainHandler = null;
        });
    }

    private String[] arguments()
    {
        File home = dir.resolve("obm").toFile();
        home.mkdirs();
        return new String[] { home.getPath(), dir.resolve("config").toString() };
    }

    private static JDialog visibleLogonDialog()
    {
        for (Window window : Window.getWindows())
        {
            if (window.isVisible() && window instanceof JDialog
                && ((JDialog) window).getContentPane().getComponentCount() > 0
                && ((JDialog) window).getContentPane().getComponent(0) instanceof ConfigPanel)
                return (JDialog) window;
        }
        return null;
    }

    @Test
    void anEmptyProfileOpensTheLogonDialog() throws Exception
    {
        LogonMain.main(arguments());
        SwingUtilities.invokeAndWait(() -> { });

        assertNotNull(visibleLogonDialog());
        assertNull(BrandResources.mainHandler);
    }

    @Test
    void aStoredProfileOpensTheMainWindowWithItsThreeTabs() throws Exception
    {
        String[] args = arguments();
        int closedPort;
        try (ServerSocket probe = new ServerSocket(0))
        {
            closedPort = probe.getLocalPort();
        }
        AppContext stored = new AppContext(args[0], args[1]);
        stored.getProfile().setProtocol("http");
        stored.getProfile().setHost("localhost:" + closedPort);
        stored.save();

        LogonMain.main(args);
        SwingUtilities.invokeAndWait(() -> { });

        MainFrame frame = BrandResources.mainHandler;
        assertNotNull(frame);
        assertTrue(frame.isVisible());
        assertNull(visibleLogonDialog());
        assertEquals(3, frame.tabbedPane.getTabCount());
        assertTrue(frame.backupPanel.getComponent(0) instanceof LogPanel);
        assertTrue(frame.restorePanel.getComponent(0) instanceof BackupPanel);
        assertTrue(frame.logPanel.getComponent(0) instanceof LogTablePanel);
    }
}
