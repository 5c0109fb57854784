package unnamed;

import java.awt.event.KeyEvent;

/**
 * Receives the key presses of KeyPressAdapter2 and the typed keys of KeyTypedListener.
 */
interface KeyEventHandler
{
	void handleKeyPressed(KeyEvent e);

	void handleKeyTyped(KeyEvent e);
}
