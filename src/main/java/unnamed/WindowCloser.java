package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a BaseDialog's window does what Escape does.
 */
class WindowCloser extends WindowAdapter
{
    private BaseDialog owner;

    WindowCloser(BaseDialog owner)
    {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent e)
    {
        owner.onEscape();
    }
}
