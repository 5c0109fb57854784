package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes back to the step named by the Previous button's action command.
 */
class PreviousListener implements ActionListener
{
	private final NewBackupSetDialog dialog;

	PreviousListener(NewBackupSetDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			dialog.setStep(Integer.parseInt(e.getActionCommand()));
		}
		catch (NumberFormatException ignore)
		{
		}
	}
}
