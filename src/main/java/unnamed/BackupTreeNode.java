package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the backup set tree. A set node (mode 100) holds its BackupSource, and its children
 * name the other views of the same set by mode (200 to 603). Mode 0 is a placeholder.
 */
public class BackupTreeNode extends DefaultMutableTreeNode
{
	protected final BackupSource source;
	protected final int mode;

	public BackupTreeNode(String label)
	{
		this(label, null, 0);
	}

	public BackupTreeNode(String label, BackupSource source, int mode)
	{
		super(label);
		this.source = source;
		this.mode = mode;
	}

	public final int getMode()
	{
		return mode;
	}

	/**
	 * The key of the node's backup set, or null for a placeholder.
	 */
	public final String getName()
	{
		return (source == null) ? null : source.getBackupSetId();
	}

	public final String toString()
	{
		// a set node follows renames of its set
		if (mode == 100 && source != null)
		{
			return source.getName();
		}
		return String.valueOf(getUserObject());
	}
}
