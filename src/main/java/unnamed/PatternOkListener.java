package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK adds or replaces the pattern.
 */
class PatternOkListener implements ActionListener
{
	private final PatternDialog dialog;

	PatternOkListener(PatternDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.onOk();
	}
}
