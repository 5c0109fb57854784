/*
 * Forwards each key-typed AWT event to its owner's handleKeyTyped; pressed and released events
 * keep KeyAdapter's empty defaults.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedListener extends KeyAdapter
{
    private KeyEventHandler owner;

    KeyTypedListener(KeyEventHandler owner)
    {
        this.owner = owner;
    }

    public final void keyTyped(KeyEvent e)
    {
        this.owner.handleKeyTyped(e);
    }
}
