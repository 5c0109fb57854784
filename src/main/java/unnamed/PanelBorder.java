package unnamed;

import javax.swing.border.EmptyBorder;

/**
 * The margin around a BorderedPanel's content.
 */
public class PanelBorder extends EmptyBorder
{
    public PanelBorder()
    {
        super(4, 4, 4, 4);
    }
}
