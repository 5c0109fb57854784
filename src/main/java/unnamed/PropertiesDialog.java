package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Edits a backup set's name and its network login (domain, user name and password). OK writes
 * them into the set and tells the store's listeners; an empty name is refused.
 */
public class PropertiesDialog extends JDialog implements ActionListener
{
	protected BackupSource profile;

	JTextField nameField = new JTextField(20);
	JTextField domainField = new JTextField(20);
	JTextField userField = new JTextField(20);
	JPasswordField passwordField = new JPasswordField(20);
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	public PropertiesDialog(BackupSource profile)
	{
		super(BrandResources.getMainHandler(), UIRes.instance.getMessage("T_PROPERTIES"), true);
		this.profile = profile;

		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		JPanel fields = new JPanel(new GridLayout(0, 1, 0, 2));
		labels.add(new JLabel(UIRes.instance.getMessage("F_NAME")));
		fields.add(nameField);
		labels.add(new JLabel(UIRes.instance.getFormatted("P_COLON", UIRes.instance.getMessage("NRA_DOMAIN"))));
		fields.add(domainField);
		labels.add(new JLabel(UIRes.instance.getFormatted("P_COLON", UIRes.instance.getMessage("NRA_USERNAME"))));
		fields.add(userField);
		labels.add(new JLabel(UIRes.instance.getFormatted("P_COLON", UIRes.instance.getMessage("NRA_PASSWORD"))));
		fields.add(passwordField);

		JPanel form = new JPanel(new BorderLayout(5, 0));
		form.setBorder(new EmptyBorder(5, 5, 5, 5));
		form.add(labels, BorderLayout.WEST);
		form.add(fields, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		buttons.setBorder(new EmptyBorder(0, 5, 5, 5));
		okButton.setText(UIRes.instance.getMessage("B_OK"));
		cancelButton.setText(UIRes.instance.getMessage("B_CANCEL"));
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentUtil.initDialog(this);

		if (profile != null)
		{
			nameField.setText(profile.getName());
			domainField.setText(profile.getStorageKey());
			userField.setText(profile.getScheme());
			passwordField.setText(profile.getAuxiliaryValue());
		}
		pack();
		setLocationRelativeTo(getOwner());
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton && !applyInput())
		{
			return;
		}
		dispose();
	}

	protected final boolean applyInput()
	{
		if (profile == null)
		{
			return true;
		}
		String name = nameField.getText().trim();
		if ("".equals(name))
		{
			BackupSetUtil.showErrorMessage(this, UIRes.instance.getMessage("M_ERR_NAME"));
			return false;
		}
		if (!name.equals(profile.getName()) && BackupSetUtil2.containsBackupSetName(name))
		{
			BackupSetUtil.showErrorMessage(this, UIRes.instance.formatMessage("M_ERR_EXISTS", UIRes.instance.getMessage("C_BSET")));
			return false;
		}
		profile.setName(name);
		profile.setStorageKey(domainField.getText());
		profile.setScheme(userField.getText());
		profile.setAuxiliaryValue(new String(passwordField.getPassword()));
		BackupSetUtil.store.fireFinished(profile.getBackupSetId());
		return true;
	}
}
