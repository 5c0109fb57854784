package unnamed;

import java.awt.Component;
import java.awt.Frame;

/**
 * Renames the current backup set; an empty or taken name is refused.
 */
public class NameDialog extends BackupSetSettingsDialog
{
	protected NameInputPanel nameInput;

	public NameDialog(Frame owner)
	{
		super(owner, "C_BSET");
	}

	protected final Component createContent(BackupSource bs)
	{
		nameInput = new NameInputPanel(bs);
		nameInput.setNameEditable(true);
		return nameInput;
	}

	protected final boolean apply()
	{
		if (!nameInput.isInputValid())
		{
			return false;
		}
		nameInput.save();
		return true;
	}
}
