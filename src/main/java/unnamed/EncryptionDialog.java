package unnamed;

import java.awt.Component;
import java.awt.Frame;

/**
 * The encryption of the current backup set.
 */
public class EncryptionDialog extends BackupSetSettingsDialog
{
	public EncryptionDialog(Frame owner)
	{
		super(owner, "T_SETTING_ENCRYPT");
	}

	protected final Component createContent(BackupSource bs)
	{
		return new EncryptionPanel2(bs);
	}
}
