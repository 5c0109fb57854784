/*
 * A popup menu that carries one tree node, null until setNode is called, for code handling its
 * items to read back with getNode.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNodePopupMenu extends JPopupMenu {
    private DefaultMutableTreeNode node = null;

    public TreeNodePopupMenu() {

    }

    public final DefaultMutableTreeNode getNode() {
        return node;
    }

    public final void setNode(DefaultMutableTreeNode node) {
        this.node = node;
    }

}
