package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MinFileSizeKeyListener extends KeyAdapter
{
	private final DeltaSettingsPanel owner;

	MinFileSizeKeyListener(DeltaSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void keyTyped(KeyEvent e)
	{
		owner.onMinFileSizeKeyTyped(e);
	}
}
