package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Routes item events from the owner's two choice controls to their own handlers. Events from any
 * other source are ignored.
 */
class ItemStateHandler implements ItemListener
{
    // Class..............
    private final OptionPanel owner;

    ItemStateHandler(OptionPanel ownerPanel)
    {
        this.owner = ownerPanel;
    }

    // Override..................
    public final void itemStateChanged(ItemEvent event)
    {
        if (event.getSource() == owner.firstChoice)
        {
            owner.firstChoiceChanged(event);
        }
        else
        if (event.getSource() == owner.secondChoice)
        {
            owner.secondChoiceChanged(event);
        }
    }

}
