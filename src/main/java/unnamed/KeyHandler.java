package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape on a BaseDialog calls its onEscape.
 */
class KeyHandler extends KeyAdapter
{
    private BaseDialog owner;

    KeyHandler(BaseDialog owner)
    {
        this.owner = owner;
    }

    public final void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) owner.onEscape();
    }
}
