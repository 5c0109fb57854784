package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class delegates the actionPerformed() method to the target object.
 */
class ActionDelegateListener2 implements ActionListener
{
    private final ActionTarget target;

    ActionDelegateListener2(ActionTarget t)
    {
        target = t;
    }

    /**
     * Catch and respond to an action event.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // The event itself is dropped, and the target is called with no arguments.
        target.performAction();
    }
}
