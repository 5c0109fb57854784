/*
 * Item listener that calls the owner's updateSelection only on selection.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectListener2
    implements ItemListener
{
    ItemSelectListener2(ProgressHandler owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent evt)
    {
        // State change 1 is ItemEvent.SELECTED, so deselection events are ignored.
        if(evt.getStateChange() == 1)
        {
            owner.updateSelection();
        }
    }

    private final ProgressHandler owner;
}
