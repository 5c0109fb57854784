package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * An icon drawn with a half-transparent colour over it, for rows that can't be chosen.
 */
class TintedIcon implements Icon
{
	private final Icon icon;
	private Color tintColor = Color.white;

	TintedIcon(Icon icon)
	{
		this.icon = icon;
	}

	public final void setTintColor(Color color)
	{
		tintColor = color;
	}

	public final void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (icon == null)
		{
			return;
		}
		icon.paintIcon(c, g, x, y);
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.5f));
		g2.setColor(tintColor);
		g2.fillRect(x, y, getIconWidth(), getIconHeight());
		g2.dispose();
	}

	public final int getIconWidth()
	{
		return (icon == null) ? 0 : icon.getIconWidth();
	}

	public final int getIconHeight()
	{
		return (icon == null) ? 0 : icon.getIconHeight();
	}
}
