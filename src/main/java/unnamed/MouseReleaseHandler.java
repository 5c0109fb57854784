/*
 * Sends mouse releases, not presses, to the restore tree panel's onTreeMouseClick.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseReleaseHandler extends MouseAdapter
{
	private RestoreTreePanel treePanel;
	MouseReleaseHandler(RestoreTreePanel treePanel)
	{
		this.treePanel = treePanel;
	}

	public final void mouseReleased(MouseEvent e)
	{
		treePanel.onTreeMouseClick(e);
	}
}
