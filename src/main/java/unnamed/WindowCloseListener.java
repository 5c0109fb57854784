package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the wizard's window ends it as Cancel does.
 */
class WindowCloseListener extends WindowAdapter
{
	private final NewBackupSetDialog dialog;

	WindowCloseListener(NewBackupSetDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void windowClosing(WindowEvent e)
	{
		dialog.finish();
	}
}
