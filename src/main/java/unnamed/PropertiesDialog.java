package unnamed;

import com.ahsay.obm.ui.UIRes;

import javax.swing.JTextField;

/**
 * Edits a backup set's name and its network login (domain, user name and password). OK writes
 * them into the set and tells the store's listeners; an empty name is refused.
 */
public class PropertiesDialog extends ConnectDialog
{
	public PropertiesDialog(BackupSource profile)
	{
		super(BrandResources.getMainHandler(), UIRes.instance.getMessage("T_PROPERTIES"), profile, new JTextField(20));
		if (profile != null)
		{
			nameField.setText(profile.getName());
			passwordField.setText(profile.getAuxiliaryValue());
		}
	}

	protected final boolean applyInput()
	{
		String name = nameField.getText().trim();
		if ("".equals(name))
		{
			BackupSetUtil.showErrorMessage(this, UIRes.instance.getMessage("M_ERR_NAME"));
			return false;
		}
		if (!name.equals(handler.getName()) && BackupSetUtil2.containsBackupSetName(name))
		{
			BackupSetUtil.showErrorMessage(this, UIRes.instance.formatMessage("M_ERR_EXISTS", UIRes.instance.getMessage("C_BSET")));
			return false;
		}
		handler.setName(name);
		super.applyInput();
		BackupSetUtil.store.fireFinished(handler.getBackupSetId());
		return true;
	}
}
