package unnamed;

import javax.swing.JTextArea;

/**
 * The explanation at the top of a wizard step, in the dialog's font and without a frame.
 */
class MessageArea extends JTextArea
{
	private final NewBackupSetDialog owner;

	MessageArea(NewBackupSetDialog owner)
	{
		this.owner = owner;
		setFont(Fonts.font);
		setFocusable(false);
	}
}
