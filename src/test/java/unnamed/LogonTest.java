package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogonTest
{
    @TempDir Path dir;

    @Test
    void logonTakesOverTheAccountQuota() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        new SessionClient(env.context).logon();

        assertNotNull(env.context.getSession());
        assertEquals(100L * 1024 * 1024, env.context.getBackupDescriptor().getTotalQuota());
        assertEquals(100L * 1024 * 1024, env.context.getBackupDescriptor().getFreeQuota());
    }

    @Test
    void wrongPasswordIsRefusedWithTheServersMessage() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        env.context.getProfile().setPassword("wrong");

        IOException refused = assertThrows(IOException.class, () -> new SessionClient(env.context).logon());
        assertTrue(refused.getMessage().toLowerCase().contains("password"), refused.getMessage());
        assertNull(env.context.getSession());
    }

    @Test
    void theLogonDialogStoresTheProfileButNotTheAccountsModules() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        String config = dir.resolve("fresh").toString();
        ConfigFile handWritten = new ConfigFile(new File(config, Constants.configPath));
        handWritten.setAttribute("oracle", "Y");
        handWritten.save();
        AppContext fresh = new AppContext(env.home.getPath(), config);
        BrandResources.setHostRef(fresh);
        ConfigPanel panel = new ConfigPanel(fresh);
        panel.hostField.setText("localhost");
        panel.portField.setText(Integer.toString(env.port));
        panel.protocolBox.setSelectedItem("http");
        panel.loginField.setText(TestEnvironment.LOGIN);
        panel.passwordField.setText(TestEnvironment.PASSWORD);
        try
        {
            SwingUtilities.invokeAndWait(() -> panel.okButton.doClick());
        }
        finally
        {
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) window.dispose();
                BrandResources.mainHandler = null;
            });
        }

        AppContext restarted = new AppContext(env.home.getPath(), config);
        assertEquals("localhost:" + env.port, restarted.getServerInfo().getHost());
        assertEquals(TestEnvironment.LOGIN, restarted.getProfile().getLoginName());
        ConfigFile stored = new ConfigFile(new File(config, Constants.configPath));
        stored.load();
        assertNull(stored.getAttribute("oracle"), "no module flag is stored, nor kept from the file");
    }
}
