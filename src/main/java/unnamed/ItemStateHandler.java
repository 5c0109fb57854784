/*
 * Item listener that routes state changes of the retention panel's keep-all and count buttons to
 * the panel's matching handlers; events from any other source are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateHandler implements ItemListener
{
    // Class..............
    private final FileRetentionPanel owner;

    ItemStateHandler(FileRetentionPanel ownerPanel)
    {
        this.owner = ownerPanel;
    }

    // Override..................
    public final void itemStateChanged(ItemEvent event)
    {
        // Both selection and deselection events are forwarded, so each handler must check the
        // event's state itself.
        if (event.getSource() == owner.keepAllButton)
        {
            owner.onKeepAllSelected(event);
        }
        else
        if (event.getSource() == owner.countButton)
        {
            owner.onCountSelected(event);
        }
    }

}
