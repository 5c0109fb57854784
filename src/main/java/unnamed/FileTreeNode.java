/*
 * Swing tree node that carries an icon, tooltip text and enabled and visible flags, and derives
 * its selection state from the owning panel's handler using the node's file path.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class FileTreeNode extends DefaultMutableTreeNode
{

    protected Icon icon;
    protected String tooltip;
    protected boolean enabled;
    protected boolean visible;
    /**
     * Gives computeStateFor access to the panel's selection handler.
     */
    private final TreePanel owner;

    // =============================================================
    // CONSTRUCTORS
    // =============================================================

    public FileTreeNode(TreePanel owner)
    {
        this.owner = owner;
        this.icon = null;
        this.tooltip = "";
        this.enabled = false;
        this.visible = true;
    }

    public FileTreeNode(TreePanel owner, Object userObject, Icon icon, String tooltip, boolean enabled, boolean visible)
    {
        // constructors are not inherited, so we need to call this one explicitly
        super(userObject);
        this.owner = owner;
        this.icon = null;
        this.tooltip = "";
        this.enabled = false;
        this.visible = true;
        this.icon = icon;
        this.tooltip = tooltip;
        this.enabled = enabled;
        this.visible = visible;
    }

    /**
     * Encodes selection as two bits: 1 means the node itself is selected and 2 means a child is
     * selected, so both give 3 and neither gives 0.
     */
    protected final int computeState(boolean hasSelectedChild, boolean selected)
    {
        int state = 0;
        if (hasSelectedChild)
        {
            if (selected)
            {
                state = 3;
            }
            else
            {
                state = 2;
            }
        }
        else
        {
            if (selected)
            {
                state = 1;
            }
            else
            {
                state = 0;
            }
        }
        return state;
    }

    /**
     * A null or empty path gives 0 without consulting the handler; otherwise the handler is asked
     * both questions for the same path string.
     */
    protected int computeStateFor(String treePathString)
    {
        if (treePathString == null || "".equals(treePathString))
        {
            return 0; // no path to look up
        }
        return computeState(owner.handler.hasSelectedChild(treePathString), owner.handler.isSelected(treePathString));
    }

    // =============================================================
    // GETTERS/SETTERS
    // =============================================================

    public final Icon getIcon()
    {
        return this.icon;
    }

    /**
     * Only a File user object yields a path; any other object gives the empty string, so getState
     * reports 0 for it.
     */
    public String getFilePath()
    {
        if (userObject != null && userObject instanceof File)
        {
            return ((File) userObject).getPath();
        }
        return "";
    }

    public int getState()
    {
        return computeStateFor(getFilePath());
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Hook for subclasses; this class always answers false.
     */
    public boolean isSpecial()
    {
        return false;
    }

    public final boolean isVisible()
    {
        return this.visible;
    }

    /**
     * Returns the tooltip, so anything that labels the node through toString shows the tooltip
     * text.
     */
    public final String toString()
    {
        return this.tooltip;
    }
}
