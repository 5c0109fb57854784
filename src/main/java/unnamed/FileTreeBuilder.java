/*
 * Builds a tree of backup entries for a backup set's folder, as recorded in a FileIndex for a
 * given backup date. buildTree loads the index, creates a fresh "ROOT" builder and lets this
 * instance walk the folder with scanPath. scanPath adds files to the current node through addFile
 * and hangs a new FileTreeBuilder under it for each directory. The static stopped flag is shared
 * by every instance: buildTree clears it, and setStopped can end all running scans early.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class FileTreeBuilder extends LocalFileTree
{
    private LogEventListener listener = new FileTreeLogListener(this);
    private static ObcRes messages = AppContext.getResources();
    /**
     * Static and volatile, so a stop set from another thread is seen by every scan in progress, on
     * any instance.
     */
    private static volatile boolean stopped = false;

    private String rootPath;
    private AppContext context;
    private FileIndex fileLister = new FileIndex();

    public FileTreeBuilder(BackupTreeFile treeFile, AppContext context)
    {
        this(treeFile, "", context);
    }

    public FileTreeBuilder(BackupTreeFile treeFile, String relativePath, AppContext context)
    {
        super(treeFile, relativePath);
        this.context = context;
    }

    public final FileTreeBuilder buildTree(
            BackupSource source, Logger log, long backupDate)
    {
        stopped = false;
        log.addLogListener(this.listener);
        try
        {
            try
            {
                // The returned tree is this new node; this instance only does the walking and
                // keeps rootPath and the loaded index.
                FileTreeBuilder fileTree = new FileTreeBuilder(this.getLocation(),
                        "ROOT", this.context);

                File parentDir = new File(new File(source.getParentDir()),
                        source.getBackupSetId());

                // Must run before scanPath, since listEntries and getEntry both read the loaded
                // index.
                this.fileLister.load(parentDir, backupDate, true);

                // Relative paths drop rootPath plus one separator: with rootPath "/data/set1",
                // "/data/set1/docs/a.txt" becomes "docs/a.txt" before toLocalPath.
                this.rootPath = parentDir.getAbsolutePath();
                this.scanPath(parentDir, fileTree, source, log, backupDate);
                return fileTree;
            }
            catch (Exception e)
            {
                // Any failure is logged with the exception message used as a resource key, and the
                // method returns null; the finally block still detaches the listener.
                log.logError(messages.getText(e.getMessage()));
                log.addError(messages.getText(e.getMessage()));
                return null;
            }
        }
        finally
        {
            log.removeLogListener(this.listener);
        }
    }

    private final void scanPath(File parentDir, BackupNode fileTree,
            BackupSource source, Logger log, long backupDate) throws IOException
    {
        // Checked on each call, so a stop ends the walk at the next node visited.
        if (stopped)
        {
            return;
        }
        String parentPath = parentDir.getAbsolutePath();

        if (!parentDir.canRead())
        {
            // ACCESS DENIED ERROR
            String msg = messages.formatText("BS_ACCESS_DENIED", parentDir.getAbsolutePath());
            log.logWarning(msg);
            log.addWarning(msg);
            return;
        }
        if (parentDir.isFile())
        {
            addFile(parentDir, fileTree, source, log);
        }
        else if (parentDir.isDirectory())
        {

            if (!parentDir.exists())
            {
                String msg = messages.formatText("BS_FILE_DOES_NOT_EXIST",
                        parentPath);
                log.logWarning(msg);
                log.addWarning(msg);
                return;
            }

            // Children come from the index for backupDate, not from a disk listing, so a child
            // that the index does not return is never visited.
            final Iterator iter = this.fileLister.listEntries(parentDir, backupDate).iterator();
            while (iter.hasNext())
            {
                FileEntry3 fileEntry = (FileEntry3)iter.next();
                File file = fileEntry.getTargetFile();

                if (file.isFile())
                {
                    // add the file to the current tree node
                    scanPath(file, fileTree, source, log, backupDate);
                }
                else if (file.isDirectory())
                {
                    // create a subtree for the directory
                    String absolutePath = file.getAbsolutePath();

                    String relfilePath = toLocalPath(
                            absolutePath.substring(this.rootPath.length() + 1));

                    FileTreeBuilder subTree = new FileTreeBuilder(this.getLocation(),
                            relfilePath, this.context);

                    fileTree.addChild(subTree);

                    // add the files under the directory to the subtree
                    scanPath(file, subTree, source, log, backupDate);
                }
            }

        }
    }

    private final void addFile(File file, BackupNode fileTree,
            BackupSource source, Logger log) throws IOException
    {
        if (stopped)
            return;

        String filePath = file.getAbsolutePath();
        
        // The name from the index entry, not filePath, feeds both the access message and the
        // relative path.
        String latestfilePath = this.fileLister.getEntry(filePath).getName();

        // Only logged; the method goes on to the readability check.
        if (!file.exists() || !file.isFile())
        {
            log.logWarning("File expected");
        }
        if (!file.canRead())
        {
            // ACCESS DENIED ERROR
            log.logWarning(messages.formatText("BS_ACCESS_DENIED", latestfilePath));
            log.addWarning(messages.formatText("BS_ACCESS_DENIED", latestfilePath));
            return;
        }

        String relfilePath = toLocalPath(
                latestfilePath.substring(this.rootPath.length() + 1));

        fileTree.addEntry(new FileEntry2(file, relfilePath));
    }

    /**
     * Returns the value just stored.
     */
    final static boolean setStopped(boolean newStopped)
    {
        stopped = newStopped;
        return stopped;
    }
}
