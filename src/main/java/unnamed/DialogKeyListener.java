package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keeps OK enabled only while name and command are filled in; Escape closes the dialog.
 */
class DialogKeyListener extends KeyAdapter
{
	private final CommandEditDialog dialog;

	DialogKeyListener(CommandEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void keyReleased(KeyEvent e)
	{
		CommandEditDialog.refreshOkButton(dialog);
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			dialog.closeDialog();
		}
	}
}
