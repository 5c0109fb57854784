package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the start confirmation's window is a cancel: no choice is kept.
 */
class ConfirmWindowListener extends WindowAdapter
{
	private final ConfirmStartDialog dialog;

	ConfirmWindowListener(ConfirmStartDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void windowClosing(WindowEvent e)
	{
		dialog.closeDialog();
	}
}
