package unnamed;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

//	This class extends the default Javax MutableTreeNode by adding object to represent the 'selected' state of each node.
class FileTreeNode2 extends DefaultMutableTreeNode {

    /**
     * Supplies the shared selection state that lookupState reads.
     */
    private final RestoreTreePanel context;

    protected Icon icon;
    protected String label;
    protected boolean selected;
    protected boolean enabled;
    protected boolean deleted;
    protected String status;

	/*
	 * Constructor:  builds a File Tree node
	 */
    public FileTreeNode2(RestoreTreePanel context) {
        super();
        this.context = context;
        this.icon = null;
        this.label = "";
        this.selected = false;
        this.enabled = true;
        this.deleted = false;
        this.status = "";
    }

    public FileTreeNode2(RestoreTreePanel context, Object userObject, Icon icon, String label, boolean selected, boolean enabled) {
        super(userObject);
        this.context = context;
        this.icon = null;
        this.label = "";
        this.selected = false;
        this.enabled = true;
        this.deleted = false;
        this.status = "";
        this.icon = icon;
        this.label = label;
        this.selected = selected;
        this.enabled = enabled;
        // Only a BackupSetEntry user object can set this flag, and status is "Deleted" exactly
        // when it is set.
        this.deleted = ((userObject != null) && (userObject instanceof BackupSetEntry))
                     ? ((BackupSetEntry) userObject).isEnabled()
                     : false;
        this.status = (this.deleted) ? "Deleted" : "";
    }

	/**
     *	Map the selected and partial flags to a state code from 0 to 3.
     */
    protected final int flagsToState(boolean on, boolean gray) {
    	int i = 0;
        if (on)
            i = (gray) ? 3 : 2;
        else
            i = gray ? 1 : 0;

        return i;
    }

    /**
     * Find the status of the file object represented by this node.
     */
    protected final int lookupState(String fileID) {
        // A null or empty key gives 0 without consulting the selection, so nodes without a
        // BackupSetEntry always report 0.
        if ((fileID == null) || ((fileID != null) && ("".equals(fileID))))
            return 0;

        // combine whether the item is selected and whether it is partially selected
        return flagsToState(this.context.selection.isSelected(fileID),
                        this.context.selection.isPartial(fileID));
    }

    public final Icon getIcon() { return this.icon; }

    public final String getPathKey() {
        // The key concatenates job, name and state without separators. For example, "J1", "a" and
        // "x" give "J1ax".
        return ((userObject != null) && (userObject instanceof BackupSetEntry))
             ? new StringBuffer().append(((BackupSetEntry) userObject).getJob())
                             .append(((BackupSetEntry) userObject).getName())
                             .append(((BackupSetEntry) userObject).getState())
                             .toString()
             : "";
    }

    public final int getState() { return lookupState(getPathKey()); }

    public final String getStatus() { return this.status; }

    public final boolean isSelected() { return this.selected; }

    /**
     * Always false here, even though getState reads partial selection from the context.
     */
    public final boolean isPartial() { return false; };

    public final boolean isEnabled() { return this.enabled; }

    public final String toString() { return this.label; }
} //endof FileTreeNode2
