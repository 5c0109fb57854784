package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus gained events to the panel.
 */
class FocusHandler3 extends FocusAdapter
{
	/**
	 * Model.
	 */
	private BackupPanel owner;

	/**
	 * Constructor for delegation.
	 * 
	 * @param owner
	 */
	FocusHandler3(BackupPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * A control received focus
	 * 
	 * @param e
	 */
	public final void focusGained(FocusEvent e)
	{
		// Every focus-gained event goes to the panel. Focus-lost events keep FocusAdapter's empty
		// default.
		owner.handleFocusGained(e);
	}
}
