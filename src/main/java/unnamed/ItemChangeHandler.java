/*
 * Passes every item event, unchanged, to the receiver's onItemStateChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeHandler implements ItemListener
{
	private ItemChangeReceiver helper;
	
	ItemChangeHandler(ItemChangeReceiver helper)
	{
		this.helper = helper;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		helper.onItemStateChanged(e);
	}
}
