/*
 * Builds a browsable tree of a local backup copy folder, in which backed-up files are stored as
 * ".zip" or ".nozip" files laid out by their original paths. collectFiles lists the copy folder's
 * top level and maps each name back to an original root: a drive letter, a UNC share, or "/". It
 * then recurses through each root, with scanDirectory over entries from the platform listing or
 * scanFile over java.io.File, as a global flag chooses. Each kept file becomes an entry named by
 * its original path without the suffix; other files are skipped. A shared static cancel flag,
 * cleared at each start, makes every step return early.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class LocalBackupTreeNode
    extends LocalFileTree
{
    /**
     * Added to the logger only for the length of one collectFiles call; the finally block removes
     * it.
     */
    private LogEventListener treeWriter = new ProgressStateAdapter(this);

    private static ObcRes res = AppContext.getObcRes();
    /**
     * Shared by every node and every run, so setCancelled stops all scans in progress; volatile so
     * scanning threads see the change.
     */
    private static volatile boolean cancelled = false;


    public LocalBackupTreeNode(BackupTreeFile treeFile)
    {
        this(treeFile, "");
    }

    public LocalBackupTreeNode(BackupTreeFile treeFile, String name)
    {
        super(treeFile, name);
    }

    /**
     * Maps an original path to its place under the copy folder, the naming that collectFiles reads
     * back. Example: base "D:\copy" and path "C:\data\a.txt" give "D:\copy\C_\data\a.txt";
     * "\\srv\share\f" gives "D:\copy\__\srv\share\f".
     */
    public static final String joinPath(String baseDir, String path)
    {
        new File(baseDir);
        String relative = StringUtil.replaceAll(path, ":", "_");

        // UNC paths are stored below a "__" folder
        if (relative.startsWith("\\\\"))
        {
            relative = "__" + File.separator + relative.substring(2);
        }

        if (!baseDir.endsWith(File.separator))
        {
            baseDir = baseDir + File.separator;
        }

        return baseDir + relative;
    }

    public final LocalFileTree collectFiles(BackupSource backupSource, Logger logger)
        throws IOException
    {
        // Clears any earlier cancel so a new run scans even after a cancelled one.
        cancelled = false;
        logger.addListener(this.treeWriter);

        try
        {
            // The result is a fresh "ROOT" node on the same tree file; the scanned nodes go under
            // it, not under this node.
            LocalFileTree root = new LocalBackupTreeNode(getLocation(), "ROOT");

            String backupDir = backupSource.getArchiveOptions().getLocalCopyPath();

            File[] topFiles = new File(backupDir).listFiles();

            // listFiles gives null for a missing or unreadable copy folder, which leaves the root
            // empty.
            for (int i = 0; (topFiles != null) && (i < topFiles.length); i++)
            {
                File topFile = topFiles[i];
                String name = topFile.getName();

                // the "__" folder holds the UNC shares
                if ((AppContext.isWindows) && (name.equals("__")))
                {
                    // Each folder under "__" becomes a node named "\\" plus its folder name, under
                    // one "\\" node.
                    LocalFileTree uncRoot = new LocalBackupTreeNode(getLocation(), "\\\\");

                    root.addChild(uncRoot);

                    File[] shareFiles = topFile.listFiles();

                    for (int j = 0; (shareFiles != null) && (j < shareFiles.length); j++)
                    {
                        File shareFile = shareFiles[j];
                        String shareName = shareFile.getName();
                        LocalBackupTreeNode shareNode = new LocalBackupTreeNode(getLocation(), "\\\\" + shareName);

                        uncRoot.addChild(shareNode);

                        if (BackupFlags.useFileEntries)
                        {
                            FileEntry4 shareEntry = new FileEntry4(shareFile.getAbsolutePath(), shareFile.isDirectory(), shareFile.length(), shareFile.lastModified());

                            scanDirectory(shareEntry, shareNode, backupSource, logger);
                        }
                        else {
                            scanFile(shareFile, shareNode, backupSource, logger);
                        }
                    }

                }
                else
                {
                    // a folder such as "C_" stands for the drive "C:\"
                    if ((AppContext.isWindows) && (name.length() == 2) && (name.charAt(1) == '_'))
                    {
                        name = name.substring(0, 1) + ":\\";
                    }

                    LocalFileTree parentNode = root;
                    // elsewhere a copy of "/tmp/x" is <copy>/tmp/x: the top folders hang under "/",
                    // as in the scan of the source files
                    if (!AppContext.isWindows)
                    {
                        parentNode = new LocalBackupTreeNode(getLocation(), File.separator);
                        if (root.getChildren().isEmpty()) root.addChild(parentNode);
                        // Example: top folder "tmp" becomes the node "/tmp", which matches its
                        // original path.
                        name = File.separator + name;
                    }
                    LocalBackupTreeNode childNode = new LocalBackupTreeNode(getLocation(), name);

                    parentNode.addChild(childNode);

                    // The global flag picks the listing route: entries from the platform listing
                    // helper, or plain java.io.File objects.
                    if (BackupFlags.useFileEntries)
                    {
                        FileEntry4 childEntry = new FileEntry4(topFile.getAbsolutePath(), topFile.isDirectory(), topFile.length(), topFile.lastModified());

                        scanDirectory(childEntry, childNode, backupSource, logger);
                    }
                    else {
                        scanFile(topFile, childNode, backupSource, logger);
                    }
                }
            }

            // The tree file is flushed once, after the whole scan; a cancelled scan still reaches
            // this flush.
            getLocation().flush();

            return root;
        }
        finally
        {
            logger.removeListener(this.treeWriter);
        }
    }

    /**
     * A folder has its children sorted by comparator; files are added before any sub-folder is
     * scanned. A non-folder goes straight to addFileEntry. A cancel part-way keeps the nodes built
     * so far.
     */
    private final void scanDirectory(FileEntry4 entry, BackupNode node, BackupSource backupSource, Logger logger)
        throws IOException
    {
        if (cancelled) return;

        String path = entry.getName();
        String message = res.formatMessage("BS_LOCAL_BROWSING_DIR", path);

        logger.showStatus(message);
        logger.logInfo(message);

        if (entry.isDirectory())
        {
            String nodeName = node.getName2();
            AbstractList entries = windowsUtil.listEntries(path);

            Collections.sort(entries, comparator);

            // Sub-folder nodes are kept in listing order so that the second pass can pair each
            // folder entry with its node.
            Vector childNodes = new Vector(10, 10);

            // files are added first, sub-folders get their nodes and are scanned afterwards
            for (FileEntry4 child : (AbstractList<FileEntry4>)entries)
            {
                String childPath = child.getName();

                if (child.isDirectory())
                {
                    String childName = FileUtil.getFileName(childPath);
                    String childNodeName = nodeName;

                    if (!childNodeName.endsWith(File.separator))
                    {
                        childNodeName = childNodeName + File.separator;
                    }

                    childNodeName = childNodeName + childName;

                    LocalBackupTreeNode childNode = new LocalBackupTreeNode(getLocation(), childNodeName);

                    node.addChild(childNode);

                    childNodes.add(childNode);
                }
                else
                {
                    addFileEntry(child, node, backupSource, logger);
                }

            }

            // Walks the same sorted entries again; the iterator moves only on folders, so the k-th
            // folder entry gets the k-th node.
            Iterator nodeIterator = childNodes.iterator();

            for (FileEntry4 child : (AbstractList<FileEntry4>)entries)
            {
                if (child.isDirectory())
                {
                    scanDirectory(child, (LocalBackupTreeNode)nodeIterator.next(), backupSource, logger);
                }

            }

        }
        else
        {
            addFileEntry(entry, node, backupSource, logger);
        }
    }

    /**
     * Does the same two-pass walk as scanDirectory, but over java.io.File. Files are added first,
     * then each sub-folder node is filled by recursion. A path that is neither a file nor a folder
     * is reported as an error and skipped.
     */
    private final void scanFile(File file, BackupNode node, BackupSource backupSource, Logger logger)
        throws IOException
    {
        if (cancelled)
        {
            return;
        }

        String absolutePath = file.getAbsolutePath();
        String message = res.formatMessage("BS_LOCAL_BROWSING_DIR", absolutePath);

        logger.showStatus(message);
        logger.logInfo(message);

        if (file.isFile())
        {
            addFile(file, node, backupSource, logger);
        }
        else if (file.isDirectory())
        {
            String nodeName = node.getName2();

            File[] children = file.listFiles();

            // listFiles gives null for an unreadable folder; both loops then do nothing, which
            // leaves the node empty.
            if (children != null)
            {
                Arrays.sort(children, comparator);
            }

            Vector childNodes = new Vector(10, 10);

            for (int i = 0; (children != null) && (i < children.length); i++)
            {
                if (children[i].isFile())
                {
                     addFile(children[i], node, backupSource, logger);
                }
                else if(children[i].isDirectory())
                {
                    String childNodeName = nodeName;

                    if (!childNodeName.endsWith(File.separator))
                    {
                        childNodeName = childNodeName + File.separator;
                    }

                    // Example: node "C:\" and folder "data" give "C:\data", with no separator
                    // added; node "/tmp" and "x" give "/tmp/x".
                    childNodeName = childNodeName + children[i].getName();

                    LocalBackupTreeNode childNode = new LocalBackupTreeNode(getLocation(), childNodeName);

                    node.addChild(childNode);

                    childNodes.add(childNode);
                }
            }

            Iterator nodeIterator = childNodes.iterator();

            for (int j = 0; (children != null) && (j < children.length); j++)
            {
                if(children[j].isDirectory())
                {
                    LocalBackupTreeNode childNode = (LocalBackupTreeNode)nodeIterator.next();

                    scanFile(children[j], childNode, backupSource, logger);
                }
            }

        }
        else
        {
            String errorMessage = "[FileTreeLocalBackup.build] '" + absolutePath + "' is not a file or directory";

            logger.showError(errorMessage);
            logger.logError(errorMessage);
        }
    }

    /**
     * Joins the node name and the stored file's name into the original path, strips a trailing
     * ".zip" or ".nozip" and adds the entry; files with any other ending are left out.
     */
    private final void addFileEntry(FileEntry4 entry, BackupNode node, BackupSource backupSource, Logger logger)
        throws IOException
    {
        if (cancelled) return;

        String nodeName = node.getName2();

        String fileName = FileUtil.getFileName(entry.getName());
        String entryName = nodeName;

        if (!entryName.endsWith(File.separator))
        {
            entryName = entryName + File.separator;
        }

        entryName = entryName + fileName;

        if (entryName.endsWith(".zip"))
        {
            entryName = entryName.substring(0, entryName.length() - ".zip".length());
            FileEntry2 fileEntry = new FileEntry2(entry, entryName);

            node.addEntry(fileEntry);
        }
        else if (entryName.endsWith(".nozip"))
        {
            entryName = entryName.substring(0, entryName.length() - ".nozip".length());

            FileEntry2 fileEntry = new FileEntry2(entry, entryName);

            node.addEntry(fileEntry);
        }
    }

    /**
     * Uses the same naming as addFileEntry but reads the name from a java.io.File. Example: node
     * "/tmp" and file "a.txt.nozip" give the entry "/tmp/a.txt".
     */
    private final void addFile(File file, BackupNode node, BackupSource backupSource, Logger logger)
        throws IOException
    {
        if (cancelled) return;

        String nodeName = node.getName2();
        String entryName = nodeName;

        if (!entryName.endsWith(File.separator))
        {
            entryName = entryName + File.separator;
        }

        entryName = entryName + file.getName();

        if (entryName.endsWith(".zip"))
        {
            entryName = entryName.substring(0, entryName.length() - ".zip".length());

            FileEntry2 fileEntry = new FileEntry2(file, entryName);

            node.addEntry(fileEntry);
        }
        else if (entryName.endsWith(".nozip"))
        {
            entryName = entryName.substring(0, entryName.length() - ".nozip".length());

            FileEntry2 fileEntry = new FileEntry2(file, entryName);

            node.addEntry(fileEntry);
        }
    }

    public static final BackupTreeFile newLocalTree(File dir)
        throws FileTableException
    {
        // Makes the tree file "LocalBackupTree.sft" in dir, with an empty FileEntry2 as its
        // archive source.
        return new BackupTreeFile(dir, "LocalBackupTree", new FileEntry2(), 13);
    }

    /**
     * Sets the shared cancel flag and returns the value just set; every scan checks it at its next
     * step.
     */
    static final boolean setCancelled(boolean value) {
        return cancelled = value;
    }

}
