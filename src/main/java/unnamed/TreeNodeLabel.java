package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The text of a source tree row, painted with the tree's selection colours and focus frame.
 */
class TreeNodeLabel extends JLabel
{
	protected boolean selectedCell = false;
	protected boolean focusedCell = false;

	TreeNodeLabel()
	{
		setOpaque(false);
	}

	public final void setSelectedCell(boolean selected)
	{
		selectedCell = selected;
		setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
	}

	public final void setFocusedCell(boolean focused)
	{
		focusedCell = focused;
	}

	public final void paint(Graphics g)
	{
		if (selectedCell)
		{
			g.setColor(UIManager.getColor("Tree.selectionBackground"));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (focusedCell)
		{
			Color c = UIManager.getColor("Tree.selectionBorderColor");
			g.setColor(c == null ? Color.gray : c);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		super.paint(g);
	}
}
