package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * The one-pixel frame of a scrolled view, in the look and feel's shadow colour.
 */
public class ThemedFieldBorder extends AbstractBorder
{
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		Color color = UIManager.getColor("controlShadow");
		g.setColor(color == null ? Color.gray : color);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(1, 1, 1, 1);
	}
}
