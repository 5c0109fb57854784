/*
 * Read-only summary of a MySQL backup source that adds host, port and mysqldump path labels below
 * the inherited panel's content. The constructor builds the layout, relabels the inherited user
 * and password captions, and calls loadFields to fill the values. refreshFields reruns the
 * inherited refresh and then reloads them.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class MySqlOptionPanel
    extends MssqlPanel
{
    public MySqlOptionPanel(BackupSource bkSrc)
    {
        super(bkSrc);
        // Captions sit in one column on the West and their values in a matching column in the
        // Center, so the host and port rows line up.
        labelPanel.setLayout(new BorderLayout(2, 0));
        labelColumn.setLayout(new GridLayout(0, 1, 0, 2));
        labelPanel.add("West", labelColumn);
        labelColumn.add(hostLabel);
        labelColumn.add(portLabel);
        valuePanel.setLayout(new GridLayout(0, 1, 0, 2));
        labelPanel.add("Center", valuePanel);
        valuePanel.add(hostValueLabel);
        valuePanel.add(portValueLabel);
        mainPanel.setLayout(new BorderLayout(0, 2));
        // mainPanel goes to the South of the inherited southPanel, and a separator in southPanel's
        // Center sits above it.
        southPanel.add("South", mainPanel);
        mainPanel.add("North", labelPanel);
        mainPanel.add("Center", new JSeparator());
        pathPanel.setBorder(BackupSetUtil.createTitledBorder(UIRes.o.getText("TITLE_MYSQL_PATH_MYSQLDUMP")));
        pathPanel.setLayout(new BorderLayout(0, 0));
        pathValueLabel.setBorder(new EmptyBorder(0, 5, 5, 5));
        pathPanel.add("Center", pathValueLabel);
        mainPanel.add("South", pathPanel);
        hostLabel.setFont(Fonts.font);
        portLabel.setFont(Fonts.font);
        hostValueLabel.setFont(Fonts.font);
        portValueLabel.setFont(Fonts.font);
        pathValueLabel.setFont(Fonts.font);
        // P_COLON formats each caption with its trailing colon.
        userLabel.setText(UIRes.o.getFormatted1("P_COLON", UIRes.o.getText("TITLE_MYSQL_USER")));
        passwordLabel.setText(UIRes.o.getFormatted1("P_COLON", UIRes.o.getText("TITLE_MYSQL_PWD")));
        hostLabel.setText(UIRes.o.getFormatted1("P_COLON", UIRes.o.getText("TITLE_MYSQL_HOST")));
        portLabel.setText(UIRes.o.getFormatted1("P_COLON", UIRes.o.getText("TITLE_MYSQL_PORT")));

    	southPanel.add("Center", new JSeparator());

        titledBorder.setTitle("MySQL");
        loadFields();
    }

    protected final void loadFields()
    {
        // With no source, the value labels stay blank.
        if(backupSource == null)
            return;
        hostValueLabel.setText(backupSource.getInstanceName());
        portValueLabel.setText(backupSource.getDataAlias());
        String pathVal = backupSource.getExtraOptions();
        // An empty path becomes a single space so the label keeps its line height instead of
        // collapsing.
        if("".equals(pathVal))
            pathVal = " ";
        pathValueLabel.setText(pathVal);
    }

    protected final void refreshFields()
    {
        super.refreshFields();
        loadFields();
    }

    JPanel labelPanel = new JPanel();
    JPanel labelColumn = new JPanel();
    JLabel hostLabel = new JLabel();
    JLabel portLabel = new JLabel();
    JPanel valuePanel = new JPanel();
    JLabel hostValueLabel = new JLabel();
    JLabel portValueLabel = new JLabel();
    JPanel mainPanel = new JPanel();
    JPanel pathPanel = new JPanel();
    JLabel pathValueLabel = new JLabel();
}
