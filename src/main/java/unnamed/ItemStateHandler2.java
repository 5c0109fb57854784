/*
 * Hands every item-state change, selection or deselection alike, unchanged to the owner's
 * onTypeChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateHandler2 implements ItemListener {
    private RestoreTreePanel owner;

    ItemStateHandler2(final RestoreTreePanel owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(final ItemEvent e) {
        owner.onTypeChanged(e);
    }
}
