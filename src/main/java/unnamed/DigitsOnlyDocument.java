/*
 * Text document that accepts an insertion only when every character is a digit; otherwise it beeps
 * and inserts nothing.
 */
package unnamed;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DigitsOnlyDocument extends PlainDocument
{
    private final SettingsPanel fs;

    DigitsOnlyDocument(SettingsPanel fs) {
		this.fs = fs;
    }

    public final void insertString(int offset, String str,
                                   AttributeSet attr)
        throws BadLocationException
    {
        for (int i = 0; i < str.length(); ++i)
        {
            // A single non-digit rejects the whole string, so pasting "12a" inserts nothing rather
            // than "12". An empty string passes the loop and is inserted.
            if (!Character.isDigit(str.charAt(i)))
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }

        super.insertString(offset, str, attr);
    }
}
