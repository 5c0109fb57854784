/*
 * A named action that, when fired, passes the node held by the tree panel's selectAllPopup to
 * selectOnlyNode.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExecuteAction extends AbstractAction
{
	private final TreePanel treePanel;
	ExecuteAction(TreePanel treePanel, String label)
	{
		super(label);
		this.treePanel = treePanel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		treePanel.selectOnlyNode(treePanel.selectAllPopup.getNode());
	}
}
