package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects every member of the group the menu was opened on.
 */
class SelectAllAction extends AbstractAction
{
	private final ShellFolderTree owner;

	SelectAllAction(ShellFolderTree owner, String label)
	{
		super(label);
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		owner.deselectNode(owner.actionGroup.getNode());
		owner.tree.repaint();
	}
}
