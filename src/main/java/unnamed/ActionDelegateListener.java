/*
 * Closes the held edit dialog by calling its closeDialog method on any action event; the event
 * itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener
{
    private final CommandEditDialog mi;

    ActionDelegateListener(CommandEditDialog mi) {
	this.mi = mi;
    }

    public final void actionPerformed(ActionEvent e)
	{
		mi.closeDialog();
	}
}
