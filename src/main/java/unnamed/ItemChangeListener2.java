package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards every item event to the owner's itemStateChanged, whatever the new state.
 */
class ItemChangeListener2 implements ItemListener {
    private ItemStateHandler owner;

    ItemChangeListener2(ItemStateHandler owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent itemEvent) {
        owner.itemStateChanged(itemEvent);
    }
}
