/*
 * Enables all three of the owner's controls when an item becomes selected; deselection leaves them
 * as they are.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnableOnSelectListener implements ItemListener
{
	private final ChooserOwner owner;
	EnableOnSelectListener(ChooserOwner owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent ie)
	{
		if(ie.getStateChange() == ItemEvent.SELECTED)
		{
			owner.primaryControl.setEnabled(true);
			owner.secondaryControl.setEnabled(true);
			owner.extraControl.setEnabled(true);
		}
	}
}
