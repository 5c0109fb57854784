package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * The line under a view's title strip, in the owner's shadow colour.
 */
class HeaderBorder extends AbstractBorder
{
	private final Component owner;

	HeaderBorder(Component owner)
	{
		this.owner = owner;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		Color color = UIManager.getColor("controlShadow");
		g.setColor(color == null ? owner.getBackground().darker() : color);
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(0, 0, 1, 0);
	}
}
