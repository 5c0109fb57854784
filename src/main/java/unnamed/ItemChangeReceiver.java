package unnamed;

import java.awt.event.ItemEvent;

/**
 * Receives the item events that ItemChangeHandler forwards.
 */
interface ItemChangeReceiver
{
	void onItemStateChanged(ItemEvent e);
}
