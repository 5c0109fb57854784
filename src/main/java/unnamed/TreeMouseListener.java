package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A click on a row's check box toggles the row; the popup trigger opens the select menu on a
 * single item, or the select-all menu on an item with children.
 */
class TreeMouseListener extends MouseAdapter
{
	protected static final int CHECK_WIDTH = new JCheckBox().getPreferredSize().width;

	protected final TreePanel panel;

	TreeMouseListener(TreePanel panel)
	{
		this.panel = panel;
	}

	protected final DefaultMutableTreeNode nodeAt(MouseEvent e)
	{
		TreePath path = panel.tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode))
		{
			return null;
		}
		return (DefaultMutableTreeNode)path.getLastPathComponent();
	}

	public final void mousePressed(MouseEvent e)
	{
		handlePopup(e);
	}

	public final void mouseReleased(MouseEvent e)
	{
		handlePopup(e);
	}

	public final void mouseClicked(MouseEvent e)
	{
		if (e.isPopupTrigger() || e.getButton() != MouseEvent.BUTTON1 || !panel.tree.isEnabled())
		{
			return;
		}
		TreePath path = panel.tree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
		{
			return;
		}
		Object node = path.getLastPathComponent();
		Rectangle bounds = panel.tree.getPathBounds(path);
		// rows without a check box (FileTreeNode.isVisible false) can't be ticked
		if (node instanceof FileTreeNode && !((FileTreeNode)node).isVisible())
		{
			return;
		}
		if (bounds != null && e.getX() < bounds.x + CHECK_WIDTH)
		{
			panel.selectNode((DefaultMutableTreeNode)path.getLastPathComponent());
			panel.tree.repaint();
		}
	}

	private final void handlePopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || !panel.tree.isEnabled())
		{
			return;
		}
		DefaultMutableTreeNode node = nodeAt(e);
		if (node == null)
		{
			return;
		}
		panel.tree.setSelectionPath(new TreePath(node.getPath()));
		TreeNodePopupMenu menu = choosePopup(node);
		menu.setNode(node);
		menu.show(panel.tree, e.getX(), e.getY());
	}

	protected TreeNodePopupMenu choosePopup(DefaultMutableTreeNode node)
	{
		return (node.getChildCount() > 0) ? panel.selectAllPopup : panel.selectPopup;
	}
}
