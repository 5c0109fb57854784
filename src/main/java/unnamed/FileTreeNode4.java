/*
 * Lazily filled node of the remote file tree. reload drops the children, fetches entries for this
 * node's job path through owner.fetchItems, adds folders before files, then gives each folder
 * child one placeholder child so it can be expanded before its own contents are fetched. A node
 * counts as a folder through the selected value, which addFileNode sets when the entry's isNotDone
 * is false; getFileChildren and addDummyNode act only when it is true.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;

class FileTreeNode4 extends FileTreeNode2
{
    /**
     * loaded is reported by isLoaded; hasDetails is set here but not read in this class.
     */
    protected boolean loaded, hasDetails;

    private final RemoteTreePanel owner;

    /**
     * Builds the placeholder child used by addDummyNode, with loaded true and hasDetails false.
     */
    public FileTreeNode4(RemoteTreePanel owner)
    {
        super(owner);
        this.owner = owner;
        loaded = true;
        hasDetails = false;
    }

    public FileTreeNode4(RemoteTreePanel owner, Object userObject, Icon icon, String label, boolean selected, boolean expandable, boolean hasFileDetail, boolean detailsAvailable)
    {
        super(owner, userObject, icon, label, selected, expandable);
        this.owner = owner;
        loaded = true;
        hasDetails = false;
        // These two assignments replace the defaults just set; addFileNode always passes true and
        // false.
        loaded = hasFileDetail;
        hasDetails = detailsAvailable;
    }

    public final void reload()
    {
        // Old children, including any placeholder, are dropped before the fetch so entries are
        // never listed twice.
        removeAllChildren();
        addChildren();

        // Every new child is offered a placeholder, but only folder children keep one, since
        // addDummyNode returns early for the rest.
        Enumeration nodeEnum = children();

        while (nodeEnum.hasMoreElements())
        {
            ((FileTreeNode4)nodeEnum.nextElement()).addDummyNode();
        }
    }

    protected final void addChildren()
    {
        // Null when this node is not a folder or holds no BackupSetEntry, which leaves it with no
        // children.
        Object fileList[] = getFileChildren();

        if (fileList == null)
        {
            return;
        }

        ArrayList newList = new ArrayList(); // folders are added first, the rest afterwards

        for (int i = 0; i < fileList.length; i++)
        {
            // Folders are added at once in fetch order, while files wait in newList so they follow
            // every folder; fetched [a.txt, dir1, b.txt] becomes dir1, a.txt, b.txt.
            if (isFilteredOut(fileList[i]))
            {
                addFileNode(fileList[i], true);
            }
            else
            {
                newList.add(fileList[i]);
            }
        }

        for (int i = 0; i < newList.size(); i++)
        {
            addFileNode(newList.get(i), false);
        }
    }

    protected final void addFileNode(Object file, boolean filteredOut)
    {
        // Entries that are not BackupSetEntry objects are skipped without a node.
        if (file != null && file instanceof BackupSetEntry)
        {
            BackupSetEntry entry = (BackupSetEntry) file;
            Icon icon = null;

            if (filteredOut)
            {
                icon = RestoreTreePanel.closedFolderIcon;
            }
            else
            {
                // Files get an icon chosen from their job path treated as a local File.
                icon = FileIconProvider.getIconForFile(new File(entry.getJob()));
            }

            String label = describeFile(entry);
            boolean childrenLeaveNode = true;

            // folders are not expandable while the source path is empty
            if (filteredOut && "".equals(owner.selection.getServer()))
            {
                childrenLeaveNode = false;
            }

            // The folder flag is passed as the selected argument, and childrenLeaveNode as the
            // expandable one.
            add(new FileTreeNode4(owner, entry, icon, label, filteredOut, childrenLeaveNode, true, false));
        }
    }

    // Adds a dummy node for a folder, used to indicate that a plus sign should be shown
    public final void addDummyNode()
    {
        // Files never get a placeholder, so they show no expand handle.
        if (!selected)
            return;

        add(new FileTreeNode4(owner));
    }

    protected final Object[] getFileChildren()
    {
        if (selected)
        {
            if ((userObject != null) && (userObject instanceof BackupSetEntry))
            {
                // The folder's own job path is the key for the remote listing.
                return owner.fetchItems(((BackupSetEntry)userObject).getJob());
            }
        }

        return null;
    }

    protected final boolean isFilteredOut(Object file)
    {
        if (file != null && file instanceof BackupSetEntry)
        {
            return !((BackupSetEntry) file).isNotDone();  // filter tag used as a place holder here (folder = !complete, file = complete)
        }
        else
        {
            return false;
        }
    }

    protected final String describeFile(BackupSetEntry file)
    {
        if (file == null)
        {
            return "";
        }

        // Folders show only the base name of the job path.
        String fileNodeTxt = FileUtil.getBaseName(file.getJob());

        if (file.isNotDone())      // files
        {
            // Files add the modification time to the minute and a size formatted with zero decimal
            // places.
            fileNodeTxt += " (Last Modified: " + TimeZoneUtil.formatDate(file.getDate(), "yyyy-MM-dd HH:mm") + " Size: " + ByteFormatUtil.formatBytesWithPrecision(file.getSize(), 0) + ")";
        }

        return fileNodeTxt;
    }

    public final boolean isLoaded()
    {
        return loaded;
    }

}
