package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;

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
    void profileIsStoredAndReadBackAtTheNextStart() throws Exception
    {
        TestEnvironment env = new TestEnvironment(dir.toFile());
        AppContext restarted = new AppContext(env.context.getObmHome(), env.context.getConfigHome());

        assertEquals("localhost:" + env.port, restarted.getServerInfo().getHost());
        assertEquals(Integer.toString(env.port), restarted.getServerInfo().getPort());
        assertEquals(TestEnvironment.LOGIN, restarted.getProfile().getLoginName());
    }
}
