/*
 * Asks the owning BackupPhasePanel to update its selection each time an item becomes selected;
 * deselection events are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckStateListener implements ItemListener {
    private final BackupPhasePanel owner;

    CheckStateListener(BackupPhasePanel owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            owner.updateSelection();
        }
    }
}
