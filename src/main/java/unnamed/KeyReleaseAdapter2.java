/*
 * Forwards each key-release event to the options panel's onKeyReleased; key presses and typed keys
 * are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter2 extends KeyAdapter
{
    private FileOptionsPanel faoui;

    KeyReleaseAdapter2(FileOptionsPanel faoui) {
	this.faoui = faoui;
    }

    public final void keyReleased(KeyEvent e)
	{
		faoui.onKeyReleased(e);
	}
}
