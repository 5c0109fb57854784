package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel lowered edge of a pressed toolbar button: dark top and left, light bottom and right.
 */
class LoweredToolbarBorder extends AbstractBorder
{
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        RaisedToolbarBorder.paintEdge(g, x, y, w, h, c.getBackground().darker(), c.getBackground().brighter());
    }

    public Insets getBorderInsets(Component c)
    {
        return new Insets(1, 1, 1, 1);
    }
}
