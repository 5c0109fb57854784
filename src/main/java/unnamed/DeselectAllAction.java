package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Clears every member of the group the menu was opened on.
 */
class DeselectAllAction extends AbstractAction
{
	private final ShellFolderTree owner;

	DeselectAllAction(ShellFolderTree owner, String label)
	{
		super(label);
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		owner.selectOnlyNode(owner.actionGroup.getNode());
		owner.tree.repaint();
	}
}
