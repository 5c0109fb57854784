/*
 * Calls apply on the owning ChooserOwner for every action event it receives, without reading the
 * event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to its owner.
 */
class ApplyActionListener implements ActionListener {
    private final ChooserOwner owner;

    ApplyActionListener(ChooserOwner owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae) {
        owner.apply();
    }
}
