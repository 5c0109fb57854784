/*
 * Action listener that calls finish on its new-backup-set dialog every time the attached control
 * fires, ignoring the event details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener
{
    // Class...............
    private final NewBackupSetDialog dialog;

    ButtonActionListener2(NewBackupSetDialog dialogNewBackupSetDialog)
    {
        this.dialog = dialogNewBackupSetDialog;
    }

    // Override...............
    public final void actionPerformed(ActionEvent event)
    {
        this.dialog.finish();
    }

}
