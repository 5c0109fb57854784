package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Passes tree expansions to the restore tree.
 */
class TreeExpandListener implements TreeExpansionListener
{
    private final RemoteTreePanel owner;

    TreeExpandListener(RemoteTreePanel owner)
    {
        this.owner = owner;
    }

    public final void treeExpanded(TreeExpansionEvent e)
    {
        owner.treeExpanded(e);
    }

    public final void treeCollapsed(TreeExpansionEvent e)
    {
    }
}
