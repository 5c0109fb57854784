package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects the item the select menu was opened on, with all below it.
 */
class SelectAction2 extends AbstractAction
{
	private final TreePanel panel;

	SelectAction2(TreePanel panel, String label)
	{
		super(label);
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		panel.deselectNode(panel.selectPopup.getNode());
		panel.tree.repaint();
	}
}
