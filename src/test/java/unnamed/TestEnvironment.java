package unnamed;

import java.io.File;
import java.net.ServerSocket;

import backupserver.BackupServerStandIn;

/**
 * Starts the backup server stand-in on a free loopback port with one account, and makes the
 * program's context with a profile that points at it, as the logon dialog stores it.
 */
class TestEnvironment
{
    static final String LOGIN = "alice";
    static final String PASSWORD = "secret";

    final File serverData;
    final int port;
    final File home;
    final AppContext context;

    TestEnvironment(File dir) throws Exception
    {
        serverData = new File(dir, "server");
        BackupServerStandIn.main(new String[] { "adduser", serverData.getPath(), LOGIN, PASSWORD, "100" });
        try (ServerSocket probe = new ServerSocket(0))
        {
            port = probe.getLocalPort();
        }
        Thread server = new Thread(() -> {
            try
            {
                BackupServerStandIn.main(new String[] { Integer.toString(port), serverData.getPath() });
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        server.setDaemon(true);
        server.start();
        waitForServer();

        home = new File(dir, "obm");
        home.mkdirs();
        File config = new File(dir, "config");
        AppContext profileContext = new AppContext(home.getPath(), config.getPath());
        BackupSource2 profile = profileContext.getProfile();
        profile.setProtocol("http");
        profile.setHost("localhost:" + port);
        profile.setLoginName(LOGIN);
        profile.setPassword(PASSWORD);
        profileContext.save();
        context = new AppContext(home.getPath(), config.getPath());
        BrandResources.setHostRef(context);
    }

    private void waitForServer() throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            try (java.net.Socket socket = new java.net.Socket("localhost", port))
            {
                return;
            }
            catch (java.io.IOException e)
            {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the server stand-in did not start");
    }

    /** A file backup set of the given folders, made as the New backup set wizard makes it. */
    BackupSource newFileSet(String name, String key, File... folders)
    {
        BackupSource set = new BackupSource(context);
        set.setBackupType("FILE");
        set.setBackupSetId(Long.toString(System.nanoTime()));
        set.setName(name);
        set.setEngine(new BackupOptions());
        set.setBlockSize(128 * 1024L);
        for (File folder : folders)
        {
            set.toggleSelection(folder.getAbsolutePath());
        }
        String algorithm = key == null ? "" : "AES";
        context.getMetadataStore().setEncryptionSettings(set.getBackupSetId(),
            new EncryptionSettings(algorithm, "CBC", key == null ? "" : key, ""));
        BackupSetUtil.addBackupSet(set);
        return set;
    }

    /** The stand-in's folder of a backup set's current files. */
    File storedCurrent(BackupSource set)
    {
        return new File(new File(new File(serverData, LOGIN), set.getBackupSetId()), "Current");
    }
}
