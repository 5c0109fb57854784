package unnamed;

import java.io.File;

import javax.swing.Icon;

/**
 * Tree node that recognises the SQL Server tempdb database.
 */
class TempDbTreeNode extends FileTreeNode
{
	/**
	 * Model.
	 */
	private final SqlServerBrowser owner3;

	/**
	 * Constructor for delegation.
	 * 
	 * @param owner
	 * @param data
	 * @param lui
	 * @param tooltip
	 * @param leaf
	 * @param allowsChildren
	 */
	public TempDbTreeNode(SqlServerBrowser owner, Object data, Icon lui, String tooltip, boolean leaf, boolean allowsChildren)
	{
		super(owner, data, lui, tooltip, leaf, allowsChildren);
		owner3 = owner;
	}

	/**
	 * A hook to force the state of the temp db node.
	 */
	public final int getState()
	{
		// The tempdb node always reports state 0, whatever the superclass state is.
		if (isTempDb()) return 0; // fixed state for the temp db
		return super.getState(); // No further processing required
	}

	/**
	 * Returns true for the temp db node.
	 */
	public final boolean isSpecial()
	{
		if (isTempDb()) return true;
		return false;
	}

	/**
	 * Return true if this corresponds to the SQL database TempDb, false otherwise.
	 */
	public final boolean isTempDb()
	{
		// Only a File user object can match. Its name is compared case-insensitively with
		// "tempdb", so the path is ignored.
		return (userObject == null || !(userObject instanceof File)) ? false : "tempdb".equals(((File) userObject).getName().toLowerCase());
	}
}
