package unnamed;

import javax.swing.JToolBar;

/**
 * A fixed, borderless tool bar for the header strips of the panels.
 */
class BackupToolBar extends JToolBar
{
    BackupToolBar(int orientation)
    {
        super(orientation);
        setFloatable(false);
        setBorderPainted(false);
        setOpaque(false);
    }
}
