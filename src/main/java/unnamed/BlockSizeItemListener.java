package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BlockSizeItemListener implements ItemListener
{
	private final DeltaSettingsPanel owner;

	BlockSizeItemListener(DeltaSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		owner.onBlockSizeItemChanged(e);
	}
}
