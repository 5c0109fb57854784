package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Raises an enabled toolbar button under the mouse, lowers it while pressed, and flattens it
 * again when the mouse leaves.
 */
class ToolbarButtonMouseListener extends MouseAdapter
{
    private ToolbarButton button;

    ToolbarButtonMouseListener(ToolbarButton button)
    {
        this.button = button;
    }

    public final void mouseEntered(MouseEvent e)
    {
        if (button.isEnabled()) button.setBorder(ToolbarButton.raisedBorder);
    }

    public final void mouseExited(MouseEvent e)
    {
        button.updateBorder();
    }

    public final void mousePressed(MouseEvent e)
    {
        if (button.isEnabled()) button.setBorder(ToolbarButton.loweredBorder);
    }

    public final void mouseReleased(MouseEvent e)
    {
        if (button.isEnabled() && button.contains(e.getPoint())) button.setBorder(ToolbarButton.raisedBorder);
        else button.updateBorder();
    }
}
