/*
 * Passes each action event it receives on to the owning frame's menu-action handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener
{
    private MainFrame owner;

    ActionForwarder2(MainFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        this.owner.handleMenuAction(event);
    }
}
