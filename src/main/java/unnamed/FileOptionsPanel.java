package unnamed;

import java.awt.event.KeyEvent;

/**
 * A panel told of key releases by KeyReleaseAdapter2.
 */
interface FileOptionsPanel
{
	void onKeyReleased(KeyEvent e);
}
