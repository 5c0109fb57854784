/*
 * Passes every Swing ChangeEvent it receives, unchanged and unfiltered, to the owning MainFrame's
 * tabChanged.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeEventForwarder implements ChangeListener
{
    ChangeEventForwarder(MainFrame owner)
    {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent evt)
    {
        owner.tabChanged(evt);
    }
    
	private MainFrame owner;
}
