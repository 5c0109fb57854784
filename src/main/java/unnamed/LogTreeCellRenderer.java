package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each node of the Log tab's tree with its own icon.
 */
class LogTreeCellRenderer extends DefaultTreeCellRenderer
{
    LogTreeCellRenderer(LogTreePanel owner)
    {
    }

    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof LogTreeNode && ((LogTreeNode) value).getIcon() != null)
        {
            setIcon(((LogTreeNode) value).getIcon());
        }
        return this;
    }
}
