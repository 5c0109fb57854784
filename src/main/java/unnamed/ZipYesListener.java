package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selecting Yes turns zipping of the local copy on.
 */
class ZipYesListener implements ItemListener
{
	private final ToggleTarget owner;

	ZipYesListener(ToggleTarget owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			owner.copyOptions.setZipEnabled(true);
		}
	}
}
