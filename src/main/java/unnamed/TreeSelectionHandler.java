package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class TreeSelectionHandler implements TreeSelectionListener
{
    private final TreeBrowser owner;

    TreeSelectionHandler(TreeBrowser owner)
    {
        this.owner = owner;
    }

    // Override
    public final  void valueChanged(TreeSelectionEvent event)
    {
        TreePath path = event.getPath();
        // Only nodes of type 2 reach the owner's listener. A null path and other node types are
        // ignored.
        if(path == null) return;
        TreeBrowserNode node = (TreeBrowserNode)path.getLastPathComponent();
        if(node.getNodeType() == 2){
           owner.selectionListener.itemSelected(node.getUserObject());
        }
    }

}
