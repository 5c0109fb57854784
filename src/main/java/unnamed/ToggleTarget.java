/*
 * Settings panel for copying backups to a local folder. A checkbox enables the feature, a
 * read-only path field sits beside a change button, and yes/no radio buttons choose zipping. The
 * constructor builds the layout, replaces the placeholder texts with localized ones, wires the
 * listeners and then loads the backup set's LocalCopyOptions. setOptionsEnabled and setCopyPath
 * write straight back to those options while updating the widgets.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ToggleTarget extends JPanel {
    protected BackupSource backupSet = null;
    protected LocalCopyOptions copyOptions = null;
    JPanel westPanel = new JPanel();
    JPanel northPanel = new JPanel();
    JCheckBox localCopyCheck = new JCheckBox();
    JPanel copyToPanel = new JPanel();
    JPanel copyFieldsPanel = new JPanel();
    JPanel zipPanel = new JPanel();
    JPanel zipContentPanel = new JPanel();
    JLabel zipLabel = new JLabel();
    JPanel zipChoicePanel = new JPanel();
    JRadioButton zipYesButton = new JRadioButton();
    JRadioButton zipNoButton = new JRadioButton();
    JLabel spacerLabel = new JLabel();
    JTextField copyPathField = new JTextField();
    JButton changeButton = new JButton();

    public ToggleTarget(BackupSource backupSet) {
        this.backupSet = backupSet;
        // Every later write in this panel goes to the object returned here.
        this.copyOptions = backupSet.getArchiveOptions();
        // Layout runs first because it sets English placeholder texts, which the localized setText
        // calls below then overwrite.
        layoutComponents();
        copyToPanel.setBorder(BackupSetUtil.createTitledBorder(UIRes.instance.getText("T_COPYTO")));
        copyFieldsPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        zipPanel.setBorder(BackupSetUtil.createTitledBorder(UIRes.instance.getText("T_ZIP")));
        zipContentPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        zipChoicePanel.setBorder(new EmptyBorder(0, -5, 0, 0));
        spacerLabel.setPreferredSize(new Dimension(300, 1));

        localCopyCheck.setFont(Fonts.plain);
        copyPathField.setFont(Fonts.plain);
        changeButton.setFont(Fonts.plain);
        zipLabel.setFont(Fonts.plain);
        zipYesButton.setFont(Fonts.plain);
        zipNoButton.setFont(Fonts.plain);

        localCopyCheck.setText(UIRes.instance.getText("M_LCOPY"));
        changeButton.setText(UIRes.instance.getText("B_CHANGE"));
        zipLabel.setText(UIRes.instance.getText("T_USEZIP"));
        zipYesButton.setText(UIRes.instance.getText("B_YES"));
        zipNoButton.setText(UIRes.instance.getText("B_NO"));

        // Grouping the two radio buttons makes selecting one clear the other.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(zipYesButton);
        radioGroup.add(zipNoButton);

        // Listeners are attached before loadFromOptions, so the selections it sets fire item
        // events to them whenever the state changes.
        addListeners();
        loadFromOptions();
    }

    private final void loadFromOptions() {
        localCopyCheck.setSelected(copyOptions.isLocalCopyEnabled());
        // This also writes the same enabled value back to copyOptions and disables the path,
        // button and zip controls when copying is off.
        setOptionsEnabled(copyOptions.isLocalCopyEnabled());
        copyPathField.setText(copyOptions.getLocalCopyPath());

        // Exactly one radio button ends up selected: yes when zipping is on, no otherwise.
        if (copyOptions.isZipEnabled()) {
            zipYesButton.setSelected(true);
        } else {
            zipNoButton.setSelected(true);
        }
    }

    private final void addListeners() {
        localCopyCheck.addItemListener(new CheckStateListener2(this));
        changeButton.addActionListener(new BrowseActionListener(this));
        zipYesButton.addItemListener(new ZipYesListener(this));
        zipNoButton.addItemListener(new ZipNoListener(this));
    }

    /**
     * Keeps the stored option and the widget states in step; the checkbox itself stays enabled so
     * that copying can be turned back on.
     */
    protected final void setOptionsEnabled(boolean enabled) {
        copyOptions.setLocalCopyEnabled(enabled);
        copyPathField.setEnabled(enabled);
        changeButton.setEnabled(enabled);
        zipLabel.setEnabled(enabled);
        zipYesButton.setEnabled(enabled);
        zipNoButton.setEnabled(enabled);
    }

    /**
     * Updates the stored path and the displayed text together, because the field cannot be edited
     * by the user.
     */
    protected final void setCopyPath(String path) {
        copyOptions.setLocalCopyPath(path);
        copyPathField.setText(path);
    }

    public final void layoutComponents() {
        setLayout(new BorderLayout(0, 0));
        setSize(6, 6);
        westPanel.setLayout(new BorderLayout(0, 0));
        add("West", westPanel);
        northPanel.setLayout(new BorderLayout(0, 5));
        westPanel.add("North", northPanel);
        localCopyCheck.setText("Do NOT copy to Local Hard Disk.");
        localCopyCheck.setActionCommand("Do NOT copy to Local Hard Disk.");
        northPanel.add("North", localCopyCheck);
        copyToPanel.setLayout(new BorderLayout(0, 0));
        northPanel.add("Center", copyToPanel);
        copyFieldsPanel.setLayout(new GridBagLayout());
        copyToPanel.add("Center", copyFieldsPanel);
        zipPanel.setLayout(new BorderLayout(0, 0));
        northPanel.add("South", zipPanel);
        zipContentPanel.setLayout(new BorderLayout(0, 0));
        zipPanel.add("Center", zipContentPanel);
        zipLabel.setText("Zip file(s)?");
        zipContentPanel.add("North", zipLabel);
        zipChoicePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        zipContentPanel.add("Center", zipChoicePanel);
        zipYesButton.setText("Yes");
        zipYesButton.setActionCommand("Yes");
        zipChoicePanel.add(zipYesButton);
        zipNoButton.setText("No");
        zipNoButton.setActionCommand("No");
        zipChoicePanel.add(zipNoButton);
        // The spacer's preferred width of 300, set in the constructor, makes the west column at
        // least that wide in its preferred size.
        westPanel.add("South", spacerLabel);
        copyPathField.setBackground(Color.white);
        // Read-only, so its text changes only through code such as setCopyPath.
        copyPathField.setEditable(false);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        copyFieldsPanel.setLayout(gbl);
        // Components stretch across their cell width only.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The right inset of 5 separates the field from the button; the button inherits the same
        // inset.
        gbc.insets = new Insets(0, 0, 0, 5);
        // The path field takes all spare width while the button, with weight 0, keeps its
        // preferred width. The constraints object is reused, so only gridx and weightx differ for
        // the button.
        gbc.weightx = 1.0;
        gbl.setConstraints(copyPathField, gbc);
        copyFieldsPanel.add(copyPathField);
        gbc.gridx = 1;
        gbc.weightx = 0.0;
        gbl.setConstraints(changeButton, gbc);
        copyFieldsPanel.add(changeButton);
    }
}
