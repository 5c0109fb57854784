/*
 * Action listener that ignores the event details and calls execute() on its owner for every action
 * it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener
{
    private final ChooserOwner owner;

    ExecuteActionListener(ChooserOwner owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.execute();
    }
}
