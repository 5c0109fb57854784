/*
 * Button listener that makes a BackupTypeDialog store its current selection and then hide, in that
 * order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
    private final BackupTypeDialog owner;

    ConfirmActionListener(BackupTypeDialog dialog) {
        owner = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.saveSelection();
        owner.hideDialog();
    }
}
