package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel raised edge of a toolbar button under the mouse: light top and left, dark bottom and
 * right.
 */
class RaisedToolbarBorder extends AbstractBorder
{
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        paintEdge(g, x, y, w, h, c.getBackground().brighter(), c.getBackground().darker());
    }

    static void paintEdge(Graphics g, int x, int y, int w, int h, Color topLeft, Color bottomRight)
    {
        Color old = g.getColor();
        g.setColor(topLeft);
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);
        g.setColor(bottomRight);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        g.setColor(old);
    }

    public Insets getBorderInsets(Component c)
    {
        return new Insets(1, 1, 1, 1);
    }
}
