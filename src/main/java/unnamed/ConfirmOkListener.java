package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK of the start confirmation: keeps the chosen destination, then closes the dialog.
 */
class ConfirmOkListener implements ActionListener
{
	private final ConfirmStartDialog dialog;

	ConfirmOkListener(ConfirmStartDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.captureChoice();
		dialog.closeDialog();
	}
}
