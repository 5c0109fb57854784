package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter
{
    private AppWindow owner;

    WindowCloseHandler(AppWindow owner)
    {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent e)
    {
        // The closing event is passed unchanged to the owner for handling.
        owner.handleWindowClosing(e);
    }
}
