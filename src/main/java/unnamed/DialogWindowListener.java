package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter
{
	private final CommandEditDialog dialog;

	DialogWindowListener(CommandEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void windowClosing(WindowEvent e)
	{
		dialog.closeDialog();
	}
}
