package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the main frame's closing event on to its windowClosing.
 */
class WindowHandler extends WindowAdapter
{
    private MainFrame owner;

    WindowHandler(MainFrame owner)
    {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent e)
    {
        owner.windowClosing(e);
    }
}
