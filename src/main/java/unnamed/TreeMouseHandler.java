package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The source tree's mouse handling, where a group of shell folders opens the select-all and
 * deselect-all menu of its members.
 */
class TreeMouseHandler extends TreeMouseListener
{
	private final ShellFolderTree owner;

	TreeMouseHandler(ShellFolderTree owner)
	{
		super(owner);
		this.owner = owner;
	}

	protected final TreeNodePopupMenu choosePopup(DefaultMutableTreeNode node)
	{
		if (node instanceof FileTreeNode3 && ((FileTreeNode3)node).isRecursive())
		{
			return owner.actionGroup;
		}
		return super.choosePopup(node);
	}
}
