/*
 * On a tree selection, shows the selected log node's user object in the parent panel, but only for
 * nodes whose type is 1.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class TreeSelectionHandler2 implements TreeSelectionListener
{
    private final LogTreePanel logTreePanel;

    TreeSelectionHandler2(LogTreePanel logTreePanel) {
	this.logTreePanel = logTreePanel;
    }

    public final void valueChanged(TreeSelectionEvent tse)
    {
        TreePath tp = tse.getPath();
        if (tp == null)
        {
            return;
        }

        // The selected component must be a LogTreeNode; the cast fails for any other node class.
        LogTreeNode rfn = (LogTreeNode) tp.getLastPathComponent();
        if (rfn.getNodeType() == 1)
        {
        	logTreePanel.parentPanel.showItem(
		    rfn.getUserObject() );
        }
    }
}
