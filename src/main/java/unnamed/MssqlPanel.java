package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The database server settings of a backup set: the user and password (the set's host and login
 * name), over the rows that a subclass adds to southPanel. Change edits them, and for a MySQL
 * set also the host (instance name), port (data alias) and mysqldump folder (extra options);
 * then refreshFields shows the new values and a "settings" property change tells the owner.
 */
public class MssqlPanel extends JPanel implements ActionListener
{
	protected BackupSource backupSource;
	protected TitledBorder titledBorder = BackupSetUtil.createTitledBorder("");
	protected JPanel southPanel = new JPanel(new BorderLayout(0, 2));
	protected JLabel userLabel = new JLabel();
	protected JLabel passwordLabel = new JLabel();
	JLabel userValueLabel = new JLabel();
	JLabel passwordValueLabel = new JLabel();
	JButton changeButton = new JButton(UIRes.instance.getText("B_CHANGE"));

	public MssqlPanel(BackupSource backupSource)
	{
		super(new BorderLayout(0, 2));
		this.backupSource = backupSource;
		setBorder(titledBorder);
		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		labels.add(userLabel);
		labels.add(passwordLabel);
		JPanel values = new JPanel(new GridLayout(0, 1, 0, 2));
		values.add(userValueLabel);
		values.add(passwordValueLabel);
		JPanel rows = new JPanel(new BorderLayout(2, 0));
		rows.add("West", labels);
		rows.add("Center", values);
		add("North", rows);
		add("Center", southPanel);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttons.add(changeButton);
		add("South", buttons);
		userLabel.setFont(Fonts.font);
		passwordLabel.setFont(Fonts.font);
		userValueLabel.setFont(Fonts.font);
		passwordValueLabel.setFont(Fonts.font);
		changeButton.addActionListener(this);
		showValues();
	}

	public final void actionPerformed(ActionEvent event)
	{
		editFields();
	}

	private final void showValues()
	{
		if (backupSource == null) return;
		userValueLabel.setText(backupSource.getHost());
		String password = backupSource.getLoginName();
		passwordValueLabel.setText((password == null || password.length() == 0) ? " " : "********");
	}

	protected void refreshFields()
	{
		showValues();
	}

	private final void editFields()
	{
		boolean mysql = "MySQL".equals(backupSource.getBackupType());
		JTextField user = new JTextField(backupSource.getHost(), 20);
		JPasswordField password = new JPasswordField(backupSource.getLoginName(), 20);
		JTextField host = new JTextField(backupSource.getInstanceName());
		JTextField port = new JTextField(backupSource.getDataAlias());
		JTextField path = new JTextField(backupSource.getExtraOptions());
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 2));
		form.add(new JLabel(userLabel.getText()));
		form.add(user);
		form.add(new JLabel(passwordLabel.getText()));
		form.add(password);
		if (mysql)
		{
			form.add(new JLabel(UIRes.o.getFormatted1("P_COLON", UIRes.o.getText("TITLE_MYSQL_HOST"))));
			form.add(host);
			form.add(new JLabel(UIRes.o.getFormatted1("P_COLON", UIRes.o.getText("TITLE_MYSQL_PORT"))));
			form.add(port);
			form.add(new JLabel(UIRes.o.getFormatted1("P_COLON", UIRes.o.getText("TITLE_MYSQL_PATH_MYSQLDUMP"))));
			form.add(path);
		}
		if (JOptionPane.showConfirmDialog(this, form, titledBorder.getTitle(), JOptionPane.OK_CANCEL_OPTION)
			!= JOptionPane.OK_OPTION)
		{
			return;
		}
		backupSource.setHost(user.getText().trim());
		backupSource.setLoginName(new String(password.getPassword()));
		if (mysql)
		{
			backupSource.setInstanceName(host.getText().trim());
			backupSource.setDataAlias(port.getText().trim());
			backupSource.setExtraOptions(path.getText().trim());
		}
		refreshFields();
		firePropertyChange("settings", false, true);
	}
}
