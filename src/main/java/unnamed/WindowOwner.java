package unnamed;

import java.awt.event.WindowEvent;

/**
 * A window that handles its own closing event (see WindowCloseListener2).
 */
interface WindowOwner
{
    void handleClosing(WindowEvent event);
}
