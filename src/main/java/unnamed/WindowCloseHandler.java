/*
 * Window adapter that passes each window-closing event, the event object included, to its owning
 * frame's handleWindowClosing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter
{
    private BaseFrame owner;

    WindowCloseHandler(BaseFrame owner)
    {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent e)
    {
        owner.handleWindowClosing(e);
    }
}
