/*
 * Item listener that, when its source becomes selected, disables the panel's controls and clears
 * the panel's selected index to -1; on deselection it restores the selection first and only then
 * re-enables the controls.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener implements ItemListener
{
    // Class..............
    private final SelectionPanel owner;

    SelectionListener(SelectionPanel ownerPanel)
    {
        this.owner = ownerPanel;
    }


    // Override............
    public final void itemStateChanged(ItemEvent event)
    {
        if (ItemEvent.SELECTED == event.getStateChange())
        {
            owner.setControlsEnabled(false);
            owner.setSelectedIndex(-1);
        }
        else
        {
            owner.restoreSelection();
            owner.setControlsEnabled(true);
        }
    }

}
