package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel lowered edge around the status bar's labels, in the status panel's colours.
 */
class StatusBorder extends AbstractBorder
{
    private Component owner;

    StatusBorder(Component owner)
    {
        this.owner = owner;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        RaisedToolbarBorder.paintEdge(g, x, y, w, h, owner.getBackground().darker(), owner.getBackground().brighter());
    }

    public Insets getBorderInsets(Component c)
    {
        return new Insets(1, 1, 1, 1);
    }
}
