package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keeps OK enabled only while the pattern field has text; Enter confirms, Escape cancels.
 */
class PatternKeyListener extends KeyAdapter
{
	private final PatternDialog dialog;

	PatternKeyListener(PatternDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void keyReleased(KeyEvent e)
	{
		PatternDialog.refreshOkState(dialog);
		if (e.getKeyCode() == KeyEvent.VK_ENTER && dialog.okButton.isEnabled())
		{
			dialog.onOk();
		}
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			dialog.closeDialog();
		}
	}
}
