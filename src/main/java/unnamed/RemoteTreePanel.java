/*
 * Tree panel that lists backup-set entries fetched from the selected server. populateTree clears
 * the root and adds one node per sorted entry, each with a dummy child. fetchItems asks the
 * restore manager for the entries under a path and returns null for a null path or server, an
 * error or an empty result. Expanding a node that was loaded before reloads its children, with the
 * tree disabled meanwhile.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class RemoteTreePanel extends RestoreTreePanel
{
    public RemoteTreePanel()
    {
        super();
        tree.addTreeExpansionListener(new TreeExpandListener(this));
    }

    protected final void populateTree(FileTreeNode2 root)
    {
        if (root == null) return;
        root.removeAllChildren();

        String rootPath = "";

        Object[] items = fetchItems(rootPath);
        // Null stands for both an error and an empty listing; either way the root is reloaded with
        // no children.
        if (items == null)
        {
            ((DefaultTreeModel)tree.getModel()).reload(root);
            return;
        }

        for (int i = 0; i < items.length; i++)
        {
            String nodeDisplay = "";
            if (items[i] instanceof BackupSetEntry)
            {
                // Items that are not BackupSetEntry objects get an empty label.
                nodeDisplay = ((BackupSetEntry)items[i]).getJob();
            }
            boolean hasChildren = true;
            // With an empty server name the nodes are marked as having no children.
            if ("".equals(selection.getServer()))
            {
                hasChildren = false;
            }
            FileTreeNode4 node =
                new FileTreeNode4(this, items[i], rootIcon, nodeDisplay,
                                      true, hasChildren, true, false);
            node.addDummyNode();
            root.add(node);
        }

        ((DefaultTreeModel)tree.getModel()).reload(root);
    }

    protected final Object[] fetchItems(String path)
    {
        if (path == null) return null;

        String server = selection.getServer();
        if (server == null)  return null;

        Collection entryList = null;

        try
        {
            entryList =
                    restoreManager.listEntries(
                    path, server);
        }
        catch(Exception e)
        {
            // The user is told of the failure; callers still see null, as for an empty listing.
            BackupSetUtil.showErrorMessage(getTopLevelAncestor(), e.getMessage());
            return null;
        }

        if (entryList != null && entryList.size() > 0)
        {
            // The collection is copied to an array and sorted with EntryComparator, so callers get
            // the entries in comparator order.
            Object[] sortedItems = entryList.toArray();
            sortItems(sortedItems);
            return sortedItems;
        }
        else
        {
            return null;
        }
    }

    protected final static void sortItems(Object[] items)
    {
        Arrays.sort(items, new EntryComparator());
    }

    /**
     * Event handler when expanding a node.
     * Reloads the node once it has been loaded before.
     */
    public final void treeExpanded(TreeExpansionEvent e)
    {
        TreePath selectedPath = e.getPath();
        if (selectedPath == null) return;

        Object comp = selectedPath.getLastPathComponent();
        if (!(comp instanceof FileTreeNode4))
        {
            return;
        }
        FileTreeNode4 node = (FileTreeNode4)comp;

        // Nodes that have not been loaded yet are left alone here.
        if (!node.isLoaded())
        {
            return;
        }
        else
        {
            // The tree stays disabled while the node reloads and the model is notified, then is
            // enabled again.
            disableTree();
            node.reload();
            ((DefaultTreeModel)tree.getModel()).reload(node);
            enableTree();
        }
    }
}
