/*
 * Item listener that forwards every item event, selection or deselection, to the owner's
 * handleItemChange.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener4
    implements ItemListener
{
    ItemChangeListener4(ActionController caller)
    {
        owner = caller;
    }

    public final void itemStateChanged(ItemEvent evt)
    {
        owner.handleItemChange(evt);
    }

    private ActionController owner;
}
