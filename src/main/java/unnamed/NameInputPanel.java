package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The name of a backup set. isInputValid refuses an empty name and a name another set has;
 * save writes the name into the set.
 */
public class NameInputPanel extends JPanel
{
	protected BackupSource backupSet;
	/**
	 * True when an existing set is edited, so its own current name stays allowed.
	 */
	protected boolean editMode = true;

	JLabel nameLabel = new JLabel();
	JTextField nameField = new JTextField(25);

	public NameInputPanel(BackupSource backupSet)
	{
		super(new BorderLayout(5, 0));
		this.backupSet = backupSet;
		nameLabel.setText(UIRes.instance.getMessage("F_NAME"));
		add(nameLabel, BorderLayout.WEST);
		add(nameField, BorderLayout.CENTER);
		ComponentUtil.setup(this);
		if (backupSet != null)
		{
			nameField.setText(backupSet.getName());
		}
	}

	public final void setNameEditable(boolean editMode)
	{
		this.editMode = editMode;
	}

	public final String getInputName()
	{
		return nameField.getText().trim();
	}

	public boolean isInputValid()
	{
		String name = getInputName();
		if ("".equals(name))
		{
			BackupSetUtil.showErrorMessage(this, UIRes.instance.getMessage("M_ERR_NAME"));
			nameField.requestFocus();
			return false;
		}
		boolean ownName = editMode && backupSet != null && name.equals(backupSet.getName());
		if (!ownName && BackupSetUtil2.containsBackupSetName(name))
		{
			BackupSetUtil.showErrorMessage(this, UIRes.instance.formatMessage("M_ERR_EXISTS", UIRes.instance.getMessage("C_BSET")));
			nameField.requestFocus();
			return false;
		}
		return true;
	}

	public void save()
	{
		if (backupSet != null)
		{
			backupSet.setName(getInputName());
		}
	}

	public final void requestFocus()
	{
		nameField.requestFocus();
	}
}
