package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * F5 in the tree reloads it, as the Reload button does.
 */
class LogTreeKeyHandler extends KeyAdapter
{
    private final LogTreePanel owner;

    LogTreeKeyHandler(LogTreePanel owner)
    {
        this.owner = owner;
    }

    public final void keyPressed(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.VK_F5)
        {
            owner.reload2();
        }
    }
}
