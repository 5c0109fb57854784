/*
 * Forwards each action event it receives to the static handleAction of the ExchangeBackupTypePanel
 * given at construction; the event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExchangeTypeActionListener implements ActionListener {
    private final ExchangeBackupTypePanel dialog;

    ExchangeTypeActionListener(ExchangeBackupTypePanel dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        ExchangeBackupTypePanel.handleAction(this.dialog);
    }
}
