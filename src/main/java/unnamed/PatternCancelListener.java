package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the pattern dialog without a change.
 */
class PatternCancelListener implements ActionListener
{
	private final PatternDialog dialog;

	PatternCancelListener(PatternDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.closeDialog();
	}
}
