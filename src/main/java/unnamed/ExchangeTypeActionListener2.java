/*
 * Forwards every action event to the static ExchangeBackupTypePanel.handleAction for the stored
 * panel, without looking at the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExchangeTypeActionListener2 implements ActionListener {
    private final ExchangeBackupTypePanel dialog;

    ExchangeTypeActionListener2(ExchangeBackupTypePanel dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        ExchangeBackupTypePanel.handleAction(dialog);
    }
}
