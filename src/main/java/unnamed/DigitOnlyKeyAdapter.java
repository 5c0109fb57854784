/*
 * Key filter that lets only digits and backspace, tab, escape and delete be typed. Any other
 * character is consumed and triggers a beep through the owner panel's toolkit.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DigitOnlyKeyAdapter extends KeyAdapter {
    private final FileRetentionPanel owner;

    DigitOnlyKeyAdapter(FileRetentionPanel owner) {
        this.owner = owner;
    }

    public final void keyTyped(KeyEvent event) {
        char keyChar = event.getKeyChar();
        switch (keyChar) {
            case '\b':
            case '\t':
            case '\033':
            case '\177':
                break;
            default:
                // Character.isDigit also accepts non-ASCII digits, so those get through as well.
                if (!Character.isDigit(keyChar)) {
                    owner.getToolkit().beep();
                    event.consume();
                }
        }
    }
}
