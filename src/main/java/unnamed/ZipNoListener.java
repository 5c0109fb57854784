package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selecting No turns zipping of the local copy off.
 */
class ZipNoListener implements ItemListener
{
	private final ToggleTarget owner;

	ZipNoListener(ToggleTarget owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			owner.copyOptions.setZipEnabled(false);
		}
	}
}
