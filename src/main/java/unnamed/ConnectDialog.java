package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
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
 * Asks for the network login (domain, user name, password) a backup set needs for its UNC
 * paths, and writes it into the set on OK. PropertiesDialog adds the set's name above them.
 */
public class ConnectDialog extends JDialog implements ActionListener
{
	protected BackupSource handler;

	JTextField nameField;
	JTextField domainField = new JTextField(20);
	JTextField userField = new JTextField(20);
	JPasswordField passwordField = new JPasswordField(20);
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	public ConnectDialog(Frame owner, BackupSource handler)
	{
		this(owner, UIRes.instance.getMessage("NRA"), handler, null);
	}

	public ConnectDialog(Dialog owner, BackupSource handler)
	{
		super(owner, UIRes.instance.getMessage("NRA"), true);
		init(handler, null);
	}

	/** With a name field, the form starts with the set's name. */
	protected ConnectDialog(Frame owner, String title, BackupSource handler, JTextField nameField)
	{
		super(owner, title, true);
		init(handler, nameField);
	}

	private final void init(BackupSource handler, JTextField nameField)
	{
		this.handler = handler;
		this.nameField = nameField;
		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		JPanel fields = new JPanel(new GridLayout(0, 1, 0, 2));
		if (nameField != null)
		{
			labels.add(new JLabel(UIRes.instance.getMessage("F_NAME")));
			fields.add(nameField);
		}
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

		JPanel buttons = ComponentUtil.okCancelRow(okButton, cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentUtil.initDialog(this);
		if (handler != null)
		{
			domainField.setText(handler.getStorageKey());
			userField.setText(handler.getScheme());
		}
		pack();
		setLocationRelativeTo(getOwner());
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton && handler != null && !applyInput())
		{
			return;
		}
		dispose();
	}

	/** Writes the login into the set; false keeps the dialog open. */
	protected boolean applyInput()
	{
		handler.setStorageKey(domainField.getText());
		handler.setScheme(userField.getText());
		handler.setAuxiliaryValue(new String(passwordField.getPassword()));
		return true;
	}
}
