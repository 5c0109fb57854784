package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RunScheduleItemListener implements ItemListener
{
	private final NraPanel owner;

	RunScheduleItemListener(NraPanel owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		owner.onRunScheduleChanged(e);
	}
}
