package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/** Makes database sets and runs them to the server stand-in as the Backup tab does. */
class DatabaseJobs
{
    /** A set of the type with its working folder under work, as the New backup set wizards make it. */
    static BackupSource newSet(TestEnvironment env, String type, File work)
    {
        BackupSource set = new BackupSource(env.context);
        set.setBackupType(type);
        set.setBackupSetId(Long.toString(System.nanoTime()));
        set.setName(type);
        set.setParentDir(work.getPath());
        set.setEngine(new BackupOptions());
        set.setBlockSize(128 * 1024L);
        env.context.getMetadataStore().setEncryptionSettings(set.getBackupSetId(),
            new EncryptionSettings("", "CBC", "", ""));
        BackupSetUtil.addBackupSet(set);
        return set;
    }

    /** Runs the set to the server (the Backup choice), as BackupSetUtil.startDatabaseJob does. */
    static void runOffsite(TestEnvironment env, BackupSource set, String mode) throws Exception
    {
        ActionTarget table = new ActionTarget("log", false);
        ServerBackupThread job = new ServerBackupThread(set, env.context, set.getBackupSetId(),
            ServerBackupThread.getSessionId(), mode, new Logger(), table);
        job.start();
        job.join(30000);
        table.finishLog();
        assertFalse(job.isAlive(), "the " + mode + " job ends");
    }

    /** The text of the set's job logs. */
    static String jobLogs(TestEnvironment env, BackupSource set) throws Exception
    {
        StringBuilder text = new StringBuilder();
        for (File log : new File(env.context.getLogDir(), set.getBackupSetId()).listFiles())
        {
            text.append(Files.readString(log.toPath()));
        }
        return text.toString();
    }

    /** The file paths of the nodes of a source tree. */
    static List<String> nodePaths(TreePanel panel)
    {
        List<String> paths = new ArrayList<>();
        Enumeration<?> nodes = ((DefaultMutableTreeNode) panel.tree.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements())
        {
            Object node = nodes.nextElement();
            if (node instanceof FileTreeNode) paths.add(((FileTreeNode) node).getFilePath());
        }
        return paths;
    }
}
