/*
 * Calls saveSelection(false) on the given SymlinkPanel whenever an item becomes selected;
 * deselection events are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectListener
        implements ItemListener
{
    private final SymlinkPanel target;

    ItemSelectListener(SymlinkPanel target) {
        this.target = target;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            target.saveSelection(false);
        }
    }
}
