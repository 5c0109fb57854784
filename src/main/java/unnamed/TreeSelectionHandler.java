/*
 * Tree selection listener that passes the user object of the newly selected node to the panel's
 * selection listener, but only for nodes whose type is 2; null paths and nodes of other types are
 * ignored.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class TreeSelectionHandler implements TreeSelectionListener
{
    private final LogTreePanel owner;

    TreeSelectionHandler(LogTreePanel owner)
    {
        this.owner = owner;
    }

    // Override
    public final  void valueChanged(TreeSelectionEvent event)
    {
        TreePath path = event.getPath();
        if(path == null) return;
        // The last path component is cast to LogTreeNode, so every node in the tree must be of
        // that type.
        LogTreeNode node = (LogTreeNode)path.getLastPathComponent();
        if(node.getNodeType() == 2){
           owner.selectionListener.itemSelected(node.getUserObject());
        }
    }

}
