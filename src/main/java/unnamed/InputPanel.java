package unnamed;

import java.awt.event.KeyEvent;

/**
 * A panel told of key releases by KeyReleaseAdapter.
 */
interface InputPanel
{
	void onKeyReleased(KeyEvent e);
}
