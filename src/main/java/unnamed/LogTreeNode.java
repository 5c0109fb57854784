package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node whose userObject type depends on nodeType: 1 holds a BackupSource, 2 a
 * BackupJobLogger, and any other value any object.
 */
class LogTreeNode extends DefaultMutableTreeNode {
    private int nodeType;
    private final LogTreePanel owner;

    public LogTreeNode(LogTreePanel owner) {
        this.owner = owner;
        nodeType = 0;
    }

    public LogTreeNode(LogTreePanel owner, Object userObject, int nodeType) {
        super(userObject);
        this.owner = owner;
        this.nodeType = 0;
        this.nodeType = nodeType;
    }

    public final int getNodeType() {
        return nodeType;
    }

    /**
     * Node types other than 1 and 2 have no icon.
     */
    public final Icon getIcon() {
        ImageIcon icon = null;
        switch (nodeType) {
            case 1:
                icon = BackupSetIcons.getIcon((BackupSource) userObject);
                break;
            case 2:
                icon = ActionTarget.jobIcon;
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * A userObject of the wrong type for nodeType throws ClassCastException. For other types, a
     * null userObject gives null.
     */
    public final String toString() {
        String text = null;
        switch (nodeType) {
            case 1:
                text = ((BackupSource) userObject).getName();
                break;
            case 2:
                text = ((BackupJobLogger) userObject).getFile().getName();
                break;
            default:
                if (userObject != null) {
                    text = userObject.toString();
                }
                break;
        }
        return text;
    }
}
