/*
 * Shows a login form for an Oracle database server, with login ID and password above host, port
 * and SID, and moves values between these fields and a BackupSource. The second constructor fills
 * the fields from the source and keeps it. saveFields writes the fields back to the kept source
 * and does nothing when there is none. Labels first get fixed English text, which is then replaced
 * by localized messages.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class OracleLoginPanel extends JPanel {
    /**
     * Null until a source is given; saveFields checks it before writing anything.
     */
    protected BackupSource settings = null;

    JPanel topPanel = new JPanel();

    JPanel labelPanel = new JPanel();

    JLabel userLabel = new JLabel();

    JLabel passwordLabel = new JLabel();

    JPanel fieldPanel = new JPanel();

    JTextField userField = new JTextField();

    JPasswordField passwordField = new JPasswordField();

    JPanel bottomPanel = new JPanel();

    JPanel hostLabelPanel = new JPanel();

    JLabel hostLabel = new JLabel();

    JLabel portLabel = new JLabel();

    JLabel sidLabel = new JLabel();

    JPanel hostFieldPanel = new JPanel();

    JTextField hostField = new JTextField();

    JTextField portField = new JTextField();

    JTextField sidField = new JTextField();

    public OracleLoginPanel() {
        setLayout(new BorderLayout(0, 0));
        // Gives an initial 430 by 270 size, which a layout manager of an enclosing container may
        // replace.
        setSize(430, 270);
        topPanel.setLayout(new BorderLayout(2, 2));
        add("North", topPanel);
        // GridLayout(0, 1, 0, 1) stacks the children in one column with 1 pixel between rows, so
        // each label lines up with the field in the same row of its field panel.
        labelPanel.setLayout(new GridLayout(0, 1, 0, 1));
        topPanel.add("West", labelPanel);
        userLabel.setText("Login ID:");
        labelPanel.add(userLabel);
        passwordLabel.setText("Password:");
        labelPanel.add(passwordLabel);
        fieldPanel.setLayout(new GridLayout(0, 1, 0, 1));
        topPanel.add("Center", fieldPanel);
        fieldPanel.add(userField);
        fieldPanel.add(passwordField);
        bottomPanel.setLayout(new BorderLayout(2, 2));
        topPanel.add("South", bottomPanel);
        hostLabelPanel.setLayout(new GridLayout(0, 1, 0, 1));
        bottomPanel.add("West", hostLabelPanel);
        hostLabel.setText("Host:");
        hostLabelPanel.add(hostLabel);
        portLabel.setText("Port:");
        hostLabelPanel.add(portLabel);
        sidLabel.setText("SID:");
        hostLabelPanel.add(sidLabel);
        hostFieldPanel.setLayout(new GridLayout(0, 1, 0, 1));
        bottomPanel.add("Center", hostFieldPanel);
        hostFieldPanel.add(hostField);
        hostFieldPanel.add(portField);
        hostFieldPanel.add(sidField);
        setBorder(BackupSetUtil
                .createTitledBorder("Oracle Database Server"));
        topPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        // The separator in the bottom panel's north slot draws a line between the login section
        // and the host section.
        bottomPanel.add("North", new JSeparator());
        ComponentUtil.applyDefaults(this);
        // The texts set above are overwritten with UIRes messages, and P_COLON formats host, port
        // and SID with a localized colon.
        userLabel.setText(UIRes.instance.getMessage("F_LID"));
        passwordLabel.setText(UIRes.instance.getMessage("F_PASSWORD"));
        hostLabel.setText(UIRes.instance.formatMessage("P_COLON", UIRes.instance
                .getMessage("T_Host")));
        portLabel.setText(UIRes.instance.formatMessage("P_COLON", UIRes.instance
                .getMessage("T_Port")));
        sidLabel.setText(UIRes.instance.formatMessage("P_COLON", UIRes.instance
                .getMessage("T_SID")));
    }

    public OracleLoginPanel(BackupSource source) {
        this();
        if (source == null) {
            return;
        }
        settings = source;
        // Each field pairs with one BackupSource property, and saveFields uses the matching
        // setters: login ID with host, password with login name, host with instance name, port
        // with data alias, and SID with data dir.
        userField.setText(source.getHost());
        passwordField.setText(source.getLoginName());
        hostField.setText(source.getInstanceName());
        portField.setText(source.getDataAlias());
        sidField.setText(source.getDataDir());
    }

    public final void saveFields() {
        if (settings == null) {
            return;
        }
        settings.setHost(userField.getText());
        // getPassword returns a char array, which is turned into a String for the setter.
        settings.setLoginName(new String(passwordField.getPassword()));
        settings.setInstanceName(hostField.getText());
        settings.setDataAlias(portField.getText());
        settings.setDataDir(sidField.getText());
    }
}
