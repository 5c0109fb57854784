package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects the item the select-all menu was opened on, with all below it.
 */
class SelectAction extends AbstractAction
{
	private final TreePanel panel;

	SelectAction(TreePanel panel, String label)
	{
		super(label);
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		panel.deselectNode(panel.selectAllPopup.getNode());
		panel.tree.repaint();
	}
}
