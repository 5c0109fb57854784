/*
 * ActionListener that hands every ActionEvent, unchanged, to the handleAction method of the
 * ActionController given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder4 implements ActionListener
{
    private ActionController target;

	ActionForwarder4(ActionController tab)
	{
		target = tab;
	}

	public final void actionPerformed(ActionEvent e)
	{
		target.handleAction(e);
	}
}
