package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes on to the step named by the Next button's action command once the step being left is
 * valid: the name before step 2, the source before step 3 and the schedule before step 4.
 */
class NextListener implements ActionListener
{
	private final NewBackupSetDialog dialog;

	NextListener(NewBackupSetDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		int step;
		try
		{
			step = Integer.parseInt(e.getActionCommand());
		}
		catch (NumberFormatException ignore)
		{
			return;
		}
		if ((step == 2 && !dialog.validateName())
			|| (step == 3 && !dialog.validateSource())
			|| (step == 4 && !dialog.validateSchedule()))
		{
			return;
		}
		dialog.setStep(step);
	}
}
