package unnamed;

import java.awt.Color;

import javax.swing.Icon;

/**
 * A tinted icon for restore tree rows that are greyed.
 */
class IconWrapper extends TintedIcon
{
	IconWrapper(Icon icon)
	{
		super(icon);
	}

	public final void setColor(Color color)
	{
		setTintColor(color);
	}
}
