/*
 * A BackupNode view onto a shared BackupTreeFile. Each LocalFileTree holds only that file and a
 * node path, and entries are stored in the file under their parent's node path. collectFiles sorts
 * a backup set's roots and links each one to a "ROOT" node through its ancestor directories. It
 * then scans the root either with WindowsUtil.listEntries (when BackupFlags.useNativeScan) or with
 * java.io.File. Both scans add selected files as entries and subdirectories as child nodes. A
 * FlagSettingAdapter registered on the logger during collection can call setAborted, which makes
 * every scan and add step return at once.
 */
package unnamed;

import com.ahsay.afc.util.WindowsUtil;
import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

public class LocalFileTree
        implements BackupNode
{
    /**
     * Sorts both the native entry lists and the File arrays before they are walked, so entries are
     * added in that order.
     */
    protected static final Comparator comparator =
            new FileNodeComparator();

    private static ObcRes resources = AppContext.getResources();
    /**
     * volatile, so a write made through setAborted on another thread is seen by a scan already
     * running.
     */
    private volatile boolean aborted = false;
    protected static WindowsUtil windowsUtil = null;
    /**
     * Shared by addFile and addFileEntry. Because the test uses the value before the increment,
     * the first add and every 1024th add after it (counts 0, 1024, 2048 and so on) run a garbage
     * collection.
     */
    protected int fileCount = 0;
    static {
        // scanDirectory uses windowsUtil without a null check, and collectFiles reaches
        // scanDirectory only when this same flag is true.
        if (BackupFlags.useNativeScan)
            windowsUtil = new WindowsUtil();
    }

    private BackupTreeFile tree;
    private String nodePath;

    public LocalFileTree(BackupTreeFile tree) {
        this(tree, "");
    }

    /**
     * The name is the key under which this node's entries are stored: "" for the node
     * LocalBackupTask builds, "ROOT" for the top node, and absolute paths for directories.
     */
    public LocalFileTree(BackupTreeFile tree, String name) {
        this.tree = tree;
        this.nodePath = name;
    }

    public static BackupTreeFile newLocalTree(File ipcDirectory)
        throws FileTableException {
        return new BackupTreeFile(ipcDirectory, "LocalTree", new FileEntry2(), 13);
    }

    public final BackupTreeFile getLocation() {
        return tree;
    }

    public final String getName2() {
        return nodePath;
    }

    public final void addEntry(FileEntry e)
            throws IOException {
        tree.addEntry(nodePath, e);
    }

    public final void addChild(BackupNode child)
            throws IOException {
        String name = child.getName2();
        // Stores the child under this node as an entry named by the child's node path. Every other
        // field is zero, false or empty.
        FileEntry2 e = new FileEntry2(name, (short) 0, false, true, 0L, "", 0L, 0L, 0L, 0L, 0L);
        tree.addEntry(nodePath, e);
    }

    /**
     * Walks the entries stored under this node's path and returns a node for the first directory
     * entry whose display name equals name, or null if there is none. The returned node is keyed
     * by that name, which is the child's path.
     */
    private final BackupNode findChild(String name)
            throws IOException {
        Iterator i = tree.findByName(this.nodePath).iterator();
        while (i.hasNext()) {
            FileEntry2 fileEntry = (FileEntry2) i.next();
            if (fileEntry.getDisplayName().equals(name) && fileEntry.isDirectory())
                return new LocalFileTree(tree, name);
        }
        return null;
    }

    public final Collection getChildren()
            throws IOException {
        return tree.findByName(nodePath);
    }

    public final void release()
            throws IOException {
        this.close();
    }

    public final synchronized void open()
            throws IOException {
        tree.open();
    }

    public final synchronized void close()
            throws IOException {
        tree.close();
    }

    public LocalFileTree collectFiles(BackupSource backupSet, Logger monitor)
        throws IOException {
        aborted = false;
        FlagSettingAdapter adapter = new FlagSettingAdapter(this);
        monitor.addListener(adapter);

        try {
            LocalFileTree rootNode = new LocalFileTree(tree, "ROOT");
            Vector roots = backupSet.getMergedRoots();
            // Sorts the roots in place, so they are processed in string order.
            Collections.sort(roots);

            for (int i = 0; i < roots.size() && !aborted; i++) {
                String path = (String) roots.elementAt(i);
                File file = new File(path);
                // Roots that no longer exist are skipped without any message.
                if (!file.exists()) continue;

                // link the selected path into the tree through all of its ancestors
                LocalFileTree node = new LocalFileTree(tree, path);
                LocalFileTree child = node;
                File parentFile;
                // Walks up to the file system root and adds each missing parent-to-child link. For
                // example, the root C:\a\b gives the links "C:\a" to "C:\a\b" and "C:\" to "C:\a",
                // and then "ROOT" to "C:\" below. A parent that is not found is simply a new node
                // with the same path, which addresses the same stored entries.
                while ((parentFile = file.getParentFile()) != null) {
                    String parentPath = parentFile.getAbsolutePath();
                    LocalFileTree parent = (LocalFileTree) findChild(parentPath);
                    if (parent == null)
                        parent = new LocalFileTree(tree, parentPath);
                    if (parent.findChild(child.getName2()) == null)
                        parent.addChild(child);

                    file = parentFile;
                    child = parent;
                }

                if (rootNode.findChild(child.getName2()) == null)
                    rootNode.addChild(child);

                // file was moved up to the top ancestor by the loop above, so the root's own path
                // is rebuilt here.
                File root = new File(path);
                if (BackupFlags.useNativeScan) {
                    FileEntry4 entry4 = new FileEntry4(root.getAbsolutePath(),
                                                       root.isDirectory(),
                                                       root.length(),
                                                       root.lastModified());
                    scanDirectory(entry4, node, backupSet, monitor);
                }
                else {
                    scanFile(root, node, backupSet, monitor);
                }
            }
            // Flushed once after all roots are done. Entries are linked from the returned "ROOT"
            // node, not from this node.
            tree.flush();
            return rootNode;
        }
        finally {
            // The adapter is removed even when a scan throws, so the logger stops calling
            // setAborted on this tree.
            monitor.removeListener(adapter);
        }
    }

    private void scanDirectory(FileEntry4 entry4,
                               BackupNode parentNode,
                               BackupSource backupSet,
                               Logger monitor)
            throws IOException {
        if (aborted) return;

        String path = entry4.getName();
        String status = resources.formatMessage("BS_LOCAL_BROWSING_DIR", path);
        monitor.setStatus(status);
        monitor.setDetail(status);

        boolean included = PathFilter.matchesFilter(backupSet.getFilters(), path);
        boolean selected = backupSet.isSelected(path);
        boolean descendant = backupSet.hasSelectedChild(path);
        // A path is kept if it matches the filters, is selected itself or has a selected
        // descendant. Otherwise the path and everything under it is skipped.
        if (!included && !selected && !descendant) return;

        if (!entry4.isDirectory()) {
            addFileEntry(entry4, parentNode, backupSet, monitor);
            return;
        }

        Vector dirs = new Vector(10, 10);
        FileEntry4 child;
        AbstractList<FileEntry4> list = windowsUtil.listEntries(path);
        Collections.sort(list, comparator);

        for (Iterator<FileEntry4> iterator = list.iterator();
             iterator.hasNext();) {
            child = iterator.next();
            String childPath = child.getName();
            // Child directories are linked to the parent before their own filter check, so a
            // directory that is later rejected still appears as an empty child.
            if (child.isDirectory()) {
                LocalFileTree newParent = new LocalFileTree(tree, childPath);
                parentNode.addChild(newParent);
                dirs.add(newParent);
            } else if (backupSet.isSelected(childPath))
                addFileEntry(child, parentNode, backupSet, monitor);
        }

        // descend into the sub-directories after the files of this directory
        for (Iterator i = dirs.iterator(), j = list.iterator(); j.hasNext(); ) {
            child = (FileEntry4) j.next();
            if (child.isDirectory()) {
                parentNode = (LocalFileTree) i.next();
                scanDirectory(child, parentNode, backupSet, monitor);
            }
        }
    }

    private void scanFile(File root,
                          BackupNode parentNode,
                          BackupSource backupSet,
                          Logger monitor)
        throws IOException {
        if (aborted) return;

        String path = root.getAbsolutePath();
        String status = resources.formatMessage("BS_LOCAL_BROWSING_DIR", path);
        monitor.setStatus(status);
        monitor.setDetail(status);

        boolean included = PathFilter.matchesFilter(backupSet.getFilters(), root);
        boolean selected = backupSet.isSelectedFile(root);
        boolean descendant = backupSet.isIncludedFile(root);
        if (!included && !selected && !descendant) return;

        // Unless unreadable files are allowed, an unreadable path is skipped with a warning,
        // whether it is a file or a directory.
        if (!BackupFlags.allowUnreadable && !root.canRead()) {
            String message = resources.formatMessage("BS_ACCESS_DENIED", path);
            monitor.warn(message);
            monitor.warnDetail(message);
            return;
        }
        // skip symbolic links to already selected paths or to a parent directory
        if (!BackupFlags.allowSymlinks && FileUtil.isLinkedPath(root)) {
            // When the set is not enabled, every link is skipped. A linked directory is dropped if
            // its target is already selected or is the link's own path or one of its ancestors. If
            // canonicalization throws, the link is scanned like a normal directory.
            if (!backupSet.isEnabled()) return;
            if (root.isDirectory()) {
                try {
                    String cpath = root.getCanonicalPath();
                    String pathname = root.getAbsolutePath();
                    if (backupSet.isSelected(cpath)) {
                        String message = resources.formatMessage("BS_SYMBOLIC_LINK_ALREADY_SELECTED", pathname, cpath);
                        monitor.info(message);
                        monitor.infoDetail(message);
                        return;
                    } else if (pathname.equals(cpath) || pathname.startsWith(cpath.endsWith(File.separator) ? cpath : cpath + File.separator)) {
                        String message = resources.formatMessage("BS_SYMBOLIC_LINK_TO_PARENT", pathname, cpath);
                        monitor.info(message);
                        monitor.infoDetail(message);
                        return;
                    }
                }
                catch (IOException e) {
                }
            }
        }

        if (root.isFile()) {
            addFile(root, parentNode, backupSet, monitor);
        }
        else if (root.isDirectory()) {
            Vector dirs = new Vector(10, 10);
            // listFiles returns null when the directory cannot be listed. Both loops check for
            // null, so such a directory just adds nothing.
            File[] fileList = root.listFiles();

            if (fileList!= null)
                Arrays.sort(fileList, comparator);

            for (int i = 0; fileList != null && i < fileList.length; i++) {
                if (fileList[i].isFile()) {
                    if (backupSet.isSelectedFile(fileList[i])) {
                        addFile(fileList[i], parentNode, backupSet, monitor);
                    }
                }
                else if (fileList[i].isDirectory()) {
                    path = fileList[i].getAbsolutePath();
                    LocalFileTree newParent = new LocalFileTree(tree, path);
                    parentNode.addChild(newParent);
                    dirs.add(newParent);
                }
            }

            Iterator i = dirs.iterator();
            // Pairs the directory nodes in dirs with the directories in fileList in the same
            // order, as in scanDirectory.
            for (int j = 0; fileList != null && j < fileList.length; j++) {
                if (fileList[j].isDirectory()) {
                    parentNode = (LocalFileTree) i.next();
                    scanFile(fileList[j], parentNode, backupSet, monitor);
                }
            }
        }
        else if (selected && !root.exists()) {
            String message = resources.formatMessage("BS_FILE_DOES_NOT_EXIST", path);
            monitor.info(message);
            monitor.infoDetail(message);
        }
        else if (selected && !BackupFlags.allowSpecialFiles && !BackupFlags.allowDevices) {
            String message = "'" + path + "' is not a file or directory";
            monitor.warn(message);
            monitor.warnDetail(message);
        }
    }

    private final void addFileEntry(FileEntry4 entry4,
                                    BackupNode parentNode,
                                    BackupSource backupSet,
                                    Logger monitor)
            throws IOException {
        if (aborted) return;

        if ((this.fileCount++ & 1023) == 0) {
            System.gc();
            System.runFinalization();
        }

        parentNode.addEntry(new FileEntry2(entry4));
    }

    private final void addFile(File file,
                                   BackupNode parentNode,
                                   BackupSource backupSet,
                                   Logger monitor)
            throws IOException {
        if (aborted) return;

        if ((this.fileCount++ & 1023) == 0) {
            System.gc();
            System.runFinalization();
        }

        parentNode.addEntry(new FileEntry2(file));
    }

    final void setAborted(boolean abort) {
        aborted = abort;
    }

    // turns the "__" and "X_" prefixes back into UNC and drive paths
    protected final String toLocalPath(String path) {
        if (path == null) return null;

        String input = path;
        if (input.startsWith("__"))
            input = "\\\\" + input.substring(2);
        // Any second character '_' becomes a drive colon, and a bare drive gets a trailing
        // backslash. For example, "C_" becomes "C:" and then "C:\", and "C_dir" becomes "C:dir". A
        // UNC result such as "\\srv" has '\' as its second character, so it passes this step
        // unchanged.
        if (input.length() > 1 && input.charAt(1) == '_')
            input = input.substring(0, 1) + ":" + input.substring(2);
        if (input.endsWith(":"))
            input = input + "\\";
        return input;
    }

    public final Iterator getIterator() {
        return tree.iterator();
    }

    public final int size() {
        return tree.count();
    }
}
