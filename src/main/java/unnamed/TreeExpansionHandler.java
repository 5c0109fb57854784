/*
 * Refreshes a ShellFolderTree node's children whenever it is expanded; collapses are ignored.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class TreeExpansionHandler implements TreeExpansionListener
{
    TreeExpansionHandler(ShellFolderTree owner)
    {
        this.owner = owner;
    }

    public final void treeCollapsed(TreeExpansionEvent evt)
    {
    }

    public final void treeExpanded(TreeExpansionEvent evt)
    {
        TreePath path = evt.getPath();
        if(path == null)
        {
            return;
        }
        // The last path component must be a FileTreeNode3 or the cast throws ClassCastException;
        // nodes that are not selectable are left untouched.
        FileTreeNode3 node = (FileTreeNode3)path.getLastPathComponent();
        if(!node.isSelectable())
        {
            return;
        }
        else
        {
            // The tree is locked around the refresh, and only this node's part of the model is
            // reloaded.
            owner.lockTree();
            node.refresh();
            DefaultTreeModel model = (DefaultTreeModel)owner.tree.getModel();
            model.reload(node);
            owner.unlockTree();
            return;
        }
    }

    private final ShellFolderTree owner;
}
