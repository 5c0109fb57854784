package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaxDeltaKeyListener extends KeyAdapter
{
	private final DeltaSettingsPanel owner;

	MaxDeltaKeyListener(DeltaSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void keyTyped(KeyEvent e)
	{
		owner.onMaxDeltaKeyTyped(e);
	}
}
