package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * The logon dialog: the backup server (host, port, protocol), the account (login, password) and
 * the proxy. OK logs on with the server, stores the profile and opens the main window; a refused
 * logon shows the server's message and keeps the dialog open. Cancel ends the program.
 */
public class ConfigPanel extends JPanel
{
	private static final String[] protocols = { "https", "http" };
	/** None; a SOCKS server (with user and password); an HTTP proxy for the chosen protocol. */
	private static final String[] proxyTypes = { "NONE", "SOCKS", "HTTP" };

	private AppContext context;
	private JDialog dialog;
	JTextField hostField = new JTextField(20);
	JTextField portField = new JTextField(5);
	JComboBox protocolBox = new JComboBox(protocols);
	JTextField loginField = new JTextField(20);
	JPasswordField passwordField = new JPasswordField(20);
	JComboBox proxyTypeBox = new JComboBox();
	JTextField proxyHostField = new JTextField(20);
	JTextField proxyPortField = new JTextField(5);
	JTextField proxyUserField = new JTextField(20);
	JPasswordField proxyPasswordField = new JPasswordField(20);
	JButton okButton = new JButton(UIRes.res.getText("B_OK"));
	JButton cancelButton = new JButton(UIRes.res.getText("B_CANCEL"));

	public ConfigPanel(AppContext context)
	{
		this.context = context;
		for (int i = 0; i < proxyTypes.length; i++)
			proxyTypeBox.addItem(UIRes.res.getText("PROXY_" + proxyTypes[i]));

		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		addField(fields, "F_HOST", hostField);
		addField(fields, "F_PORT", portField);
		addField(fields, "F_PROTOCOL", protocolBox);
		addField(fields, "F_LOGIN", loginField);
		addField(fields, "F_PASSWORD", passwordField);
		addField(fields, "F_PROXY_TYPE", proxyTypeBox);
		addField(fields, "F_PROXY_HOST", proxyHostField);
		addField(fields, "F_PROXY_PORT", proxyPortField);
		addField(fields, "F_PROXY_USER", proxyUserField);
		addField(fields, "F_PROXY_PASSWORD", proxyPasswordField);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		ActionHandler2 handler = new ActionHandler2(this);
		okButton.addActionListener(handler);
		cancelButton.addActionListener(handler);
		buttons.add(okButton);
		buttons.add(cancelButton);

		setLayout(new BorderLayout(0, 10));
		setBorder(new EmptyBorder(10, 10, 10, 10));
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		loadProfile();
	}

	private static void addField(JPanel panel, String key, java.awt.Component field)
	{
		panel.add(new JLabel(UIRes.res.getText(key)));
		panel.add(field);
	}

	/**
	 * Opens the logon dialog for the program's profile.
	 */
	public static final void showDialog()
	{
		ConfigPanel panel = new ConfigPanel(BrandResources.getHostRef());
		JDialog dialog = new JDialog((java.awt.Frame)null, UIRes.res.getText("T_LOGON"), false);
		panel.dialog = dialog;
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		dialog.getContentPane().add(panel);
		dialog.getRootPane().setDefaultButton(panel.okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	public final void handleAction(ActionEvent event)
	{
		if (event.getSource() == okButton)
			logon();
		else if (event.getSource() == cancelButton)
			System.exit(0);
	}

	private final void loadProfile()
	{
		BackupSource2 profile = context.getProfile();
		String host = profile.getHost();
		int colon = host.indexOf(':');
		hostField.setText(colon == -1 ? host : host.substring(0, colon));
		portField.setText(profile.getPort());
		protocolBox.setSelectedItem(profile.getProtocol());
		loginField.setText(profile.getLoginName());
		passwordField.setText(profile.getPassword());
		String proxyType = (profile.getProxyHost() != null) ? "SOCKS"
				: (profile.getHttpProxyHost() != null || profile.getHttpsProxyHost() != null) ? "HTTP" : "NONE";
		for (int i = 0; i < proxyTypes.length; i++)
			if (proxyTypes[i].equals(proxyType)) proxyTypeBox.setSelectedIndex(i);
		String proxyHost = (profile.getProxyHost() != null) ? profile.getProxyHost()
				: (profile.getHttpsProxyHost() != null) ? profile.getHttpsProxyHost() : profile.getHttpProxyHost();
		String proxyPort = (profile.getProxyHost() != null) ? profile.getProxyPort()
				: (profile.getHttpsProxyHost() != null) ? profile.getHttpsProxyPort() : profile.getHttpProxyPort();
		proxyHostField.setText(proxyHost);
		proxyPortField.setText(proxyPort);
		proxyUserField.setText(profile.getProxyUser());
		proxyPasswordField.setText(profile.getProxyPassword());
	}

	/**
	 * Puts the fields into the profile; the host keeps the port unless it is the protocol's default.
	 */
	private final void storeProfile()
	{
		BackupSource2 profile = context.getProfile();
		String protocol = (String)protocolBox.getSelectedItem();
		String port = portField.getText().trim();
		String defaultPort = "https".equals(protocol) ? "443" : "80";
		String host = hostField.getText().trim();
		profile.setProtocol(protocol);
		profile.setHost(port.length() == 0 || port.equals(defaultPort) ? host : host + ":" + port);
		profile.setLoginName(loginField.getText().trim());
		profile.setPassword(new String(passwordField.getPassword()));

		String proxyType = proxyTypes[proxyTypeBox.getSelectedIndex()];
		String[] hostKeys = { "proxyHost", "httpProxyHost", "httpsProxyHost" };
		for (int i = 0; i < hostKeys.length; i++)
			profile.setAttribute(hostKeys[i], "");
		if (!"NONE".equals(proxyType))
		{
			String prefix = "SOCKS".equals(proxyType) ? "proxy" : "https".equals(protocol) ? "httpsProxy" : "httpProxy";
			profile.setAttribute(prefix + "Host", proxyHostField.getText().trim());
			profile.setAttribute(prefix + "Port", proxyPortField.getText().trim());
		}
		profile.setAttribute("proxyUser", proxyUserField.getText().trim());
		profile.setAttribute("proxyPassword", new String(proxyPasswordField.getPassword()));
	}

	private final void logon()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			storeProfile();
			new SessionClient(context).logon();
			context.save();
		}
		catch (Exception e)
		{
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this, e.getMessage(), UIRes.res.getText("T_LOGON"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		setCursor(Cursor.getDefaultCursor());
		if (dialog != null) dialog.dispose();
		MainFrame.showMainFrame();
	}
}
