/*
 * Key listener for the owner's numberField that beeps and consumes any rejected keystroke, so the
 * rejected character never reaches the field.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DigitOnlyKeyListener extends KeyAdapter
{
    private final LotusBackupTypeBase owner;

    DigitOnlyKeyListener(LotusBackupTypeBase owner)
    {
        this.owner = owner;
    }

    // don't allow anything but digits, and no more than 4 of them
    public final void keyTyped(KeyEvent e)
    {
        char charset = e.getKeyChar();

        // Backspace, delete, escape and tab always pass untouched, so the user can still edit and
        // leave a full field.
        if (((charset == KeyEvent.VK_BACK_SPACE) || (charset == KeyEvent.VK_DELETE)
             || (charset == KeyEvent.VK_ESCAPE) || (charset == KeyEvent.VK_TAB)))
        {
        	;
        }
        else
        {
        	// The length is read before the typed key is inserted, so a fourth digit is accepted
        	// and a fifth blocked; selected text that would be replaced still counts toward the
        	// four.
        	if (!Character.isDigit(charset) || owner.numberField.getText().length() == 4)
        	{
        		owner.getToolkit().beep();
        		e.consume();
        	}
        }
    }
}
