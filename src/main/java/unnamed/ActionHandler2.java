/*
 * Passes each action event it receives, unchanged, to the config panel's handleAction method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler2 implements ActionListener
{

    private ConfigPanel target;

    ActionHandler2(ConfigPanel target)
    {
        this.target = target;
    }

    public final void actionPerformed(ActionEvent event)
    {
        target.handleAction(event);
    }
}
