/*
 * Window adapter that calls close() on its owning window when the user tries to close that window.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowAdapter extends WindowAdapter
{
    private final ClosableWindow owner;

    CloseWindowAdapter(ClosableWindow owner)
    {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent windowevent)
    {
        owner.close();
    }
}
