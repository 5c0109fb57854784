/*
 * Forwards every key-pressed event to the frame's handleKey; typed and released keys keep
 * KeyAdapter's empty handlers.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyPressAdapter extends KeyAdapter {

    private BaseFrame handler;

    KeyPressAdapter(BaseFrame handler) {
        this.handler = handler;
    }

    public final void keyPressed(KeyEvent k) {
        handler.handleKey(k);
    }

}
