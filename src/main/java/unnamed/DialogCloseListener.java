/*
 * Window listener that disposes its PatternDialog through closeDialog when that dialog's window is
 * being closed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter
{
    // Class..........
    private final PatternDialog dialog;

    DialogCloseListener(PatternDialog dialogPatternDialog)
    {
        dialog = dialogPatternDialog;
    }

    // Override..........
    public final  void windowClosing(WindowEvent event)
    {
        // only handle the closing of the owning dialog
        if (event.getSource() == dialog)
        {
           dialog.closeDialog();
        }
    }

}
