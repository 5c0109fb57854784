package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The greyed form of a toolbar button's icon, shown while the button is disabled.
 */
class DisabledToolbarIcon implements Icon
{
    private Icon icon;
    private Image grey;

    DisabledToolbarIcon(Icon icon)
    {
        this.icon = icon;
        if (icon instanceof ImageIcon && ((ImageIcon) icon).getImage() != null)
            grey = GrayFilter.createDisabledImage(((ImageIcon) icon).getImage());
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (grey != null) g.drawImage(grey, x, y, c);
        else icon.paintIcon(c, g, x, y);
    }

    public int getIconWidth()
    {
        return icon.getIconWidth();
    }

    public int getIconHeight()
    {
        return icon.getIconHeight();
    }
}
