package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Logging on and a backup through a SOCKS proxy and an HTTP proxy on loopback, as .ci/run starts
 * them (src/test/resources/proxy: dante on 11080, tinyproxy on 18889, user proxyuser/proxypw).
 */
class ProxyRouteTest
{
    @TempDir Path dir;

    private static boolean listening(int port)
    {
        try (Socket socket = new Socket("127.0.0.1", port))
        {
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private void logOnAndBackUpThrough(String prefix, int port) throws Exception
    {
        assumeTrue(listening(port), "no proxy on port " + port);
        File source = dir.resolve(prefix + "data").toFile();
        source.mkdirs();
        Files.writeString(new File(source, "note.txt").toPath(), "through the proxy");
        TestEnvironment env = new TestEnvironment(dir.resolve(prefix).toFile());
        BackupSource2 profile = env.context.getProfile();
        profile.setAttribute(prefix + "Host", "127.0.0.1");
        profile.setAttribute(prefix + "Port", Integer.toString(port));
        profile.setAttribute("proxyUser", "proxyuser");
        profile.setAttribute("proxyPassword", "wrong");
        assertThrows(IOException.class, () -> new SessionClient(env.context).logon());

        profile.setAttribute("proxyPassword", "proxypw");
        new SessionClient(env.context).logon();
        BackupSource set = env.newFileSet("routed", null, source);
        new BackupSetRunner(env.context, set.getBackupSetId(), new Logger()).run();
        assertTrue(new File(env.storedCurrent(set), new File(source, "note.txt").getAbsolutePath()).isFile());
    }

    @Test
    void throughTheSocksProxy() throws Exception
    {
        logOnAndBackUpThrough("proxy", 11080);
    }

    @Test
    void throughTheHttpProxy() throws Exception
    {
        logOnAndBackUpThrough("httpProxy", 18889);
    }
}
