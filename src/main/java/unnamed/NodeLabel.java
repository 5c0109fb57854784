package unnamed;

import java.awt.Color;

/**
 * The text of a restore tree row: the tree's colours, or a given text colour.
 */
class NodeLabel extends TreeNodeLabel
{
	private Color textColor = null;

	public final void setDefaultColor()
	{
		textColor = null;
	}

	public final void setTextColor(Color color)
	{
		textColor = color;
	}

	public final void setFocused(boolean focused)
	{
		setFocusedCell(focused);
	}

	public final void setSelected(boolean selected)
	{
		setSelectedCell(selected);
		if (textColor != null && !selected)
			setForeground(textColor);
	}
}
