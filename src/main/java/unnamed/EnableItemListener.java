package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnableItemListener implements ItemListener
{
	private final DeltaSettingsPanel owner;

	EnableItemListener(DeltaSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		owner.onEnableItemChanged(e);
	}
}
