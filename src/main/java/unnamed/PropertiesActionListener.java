package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertiesActionListener implements ActionListener
{
	private final NraPanel owner;

	PropertiesActionListener(NraPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		owner.onPropertiesClicked(e);
	}
}
