/*
 * Shows the details of one backup set in a Swing panel: its name and type, its storage key and
 * scheme, and an auxiliary value that is masked. It also has a Properties button that opens a
 * dialog and a checkbox that turns the set's schedule on or off in the host settings. The private
 * constructor builds the component tree and applies style and enabled state. The public
 * constructor then stores the profile and fills the values through refreshView, which refresh runs
 * again. Changes to the checkbox are written back to the settings and saved at once.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class NraPanel
    extends JPanel
{
    /**
     * Exceptions thrown during layout or init are printed and swallowed, so a panel can still be
     * created in a partly built state.
     */
    private NraPanel()
    {
        try
        {
            layoutComponents();
            initState();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public NraPanel(BackupSource profile)
    {
        // this() runs layout and initState while profile is still null; the values are filled in
        // only by refreshView afterwards.
        this();
        this.profile = profile;
        refreshView();
    }

    private final void layoutComponents()
    {
        setLayout(mainLayout);
        northPanel.setLayout(northLayout);

        // A titled etched border around the schedule group, with 5 pixels of padding on the left,
        // bottom and right and none on top.
        scheduleGroupPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.
            createEtchedBorder(Color.white,
        new Color(148, 145, 140)), UIRes.bundle.getString("C_BSET")),
        BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        scheduleGroupPanel.setLayout(scheduleGroupLayout);
        runScheduleCheckBox.setText(UIRes.bundle.getString("BSET_RUNSCHEDULE"));
        runScheduleCheckBox.addItemListener(new RunScheduleItemListener(this));

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        configPanel.setLayout(configLayout);
        fieldsPanel.setLayout(fieldsLayout);
        labelsPanel.setLayout(labelsLayout);
        valuesPanel.setLayout(valuesLayout);
        nameLabel.setText(UIRes.bundle.getString("F_NAME"));
        typeLabel.setText(UIRes.bundle.getString("F_TYPE"));
        nameValue.setText("");
        // With 0 rows and one column, GridLayout adds a row for each component, so labels and
        // values stack vertically.
        labelsLayout.setColumns(1);
        labelsLayout.setRows(0);
        valuesLayout.setColumns(1);
        valuesLayout.setRows(0);
        fieldsLayout.setHgap(5);
        bottomPanel.setLayout(bottomLayout);
        buttonPanel.setLayout(buttonLayout);
        // Buttons align right, with 2 pixels between them and no vertical gap.
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        buttonLayout.setHgap(2);
        buttonLayout.setVgap(0);
        propertiesButton.setText(UIRes.bundle.getString("B_PROPERTIES"));
        propertiesButton.addActionListener(new PropertiesActionListener(this));
        scheduleGroupLayout.setVgap(5);
        // Uses the shared titleBorder field, so initState can recolor its title later.
        detailsPanel.setBorder(BorderFactory.createCompoundBorder(this.titleBorder,
            BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        detailsPanel.setLayout(detailsLayout);
        configLayout.setVgap(5);
        valuePanel.setLayout(valueLayout);
        valueLayout.setColumns(1);
        valueLayout.setRows(0);
        labelPanel.setLayout(labelLayout);
        labelLayout.setColumns(1);
        labelLayout.setRows(0);
        storageKeyValue.setText("");
        auxiliaryValue.setText("");
        schemeValue.setText("");
        domainLabel.setText(UIRes.bundle.getFormatted("P_COLON", UIRes.bundle.getString("NRA_DOMAIN")));
        passwordLabel.setText(UIRes.bundle.getFormatted("P_COLON", UIRes.bundle.getString("NRA_PASSWORD")));
        usernameLabel.setText(UIRes.bundle.getFormatted("P_COLON", UIRes.bundle.getString("NRA_USERNAME")));
        detailsLayout.setHgap(5);

        // The layout nests as follows. North holds the schedule group on the west side. The group
        // holds config in the center and the bottom area to the south. Config holds the name and
        // type fields at the top and the details in the center. The bottom area holds the button
        // row at the top, a spacer in the center and the checkbox to the south.
        add(northPanel, "North");
        northPanel.add(scheduleGroupPanel, "West");
        fieldsPanel.add(valuesPanel, "Center");
        valuesPanel.add(nameValue);
        valuesPanel.add(typeValue);
        fieldsPanel.add(labelsPanel, "West");
        labelsPanel.add(nameLabel);
        labelsPanel.add(typeLabel);
        scheduleGroupPanel.add(configPanel, "Center");
        scheduleGroupPanel.add(bottomPanel, "South");
        bottomPanel.add(spacerLabel, "Center");
        bottomPanel.add(buttonPanel, "North");
        buttonPanel.add(propertiesButton);
        bottomPanel.add(runScheduleCheckBox, "South");
        configPanel.add(fieldsPanel, "North");
        configPanel.add(detailsPanel, "Center");
        detailsPanel.add(valuePanel, "Center");
        // Both columns are single-column grids filled in order, so the storage key sits beside the
        // domain label, the scheme beside username, and the auxiliary value beside password.
        valuePanel.add(storageKeyValue);
        valuePanel.add(schemeValue);
        valuePanel.add(auxiliaryValue);
        detailsPanel.add(labelPanel, "West");
        labelPanel.add(domainLabel);
        labelPanel.add(usernameLabel);
        labelPanel.add(passwordLabel);
    }

    /**
     * Reads the host settings on each change and returns quietly if either they or the profile are
     * null. Only SELECTED turns the schedule on; every other state change turns it off.
     * refreshView's setSelected also raises this event when the checkbox state changes, which
     * writes that value back and saves.
     */
    public final void onRunScheduleChanged(ItemEvent e)
    {
        BackupSource2 hostRef = BrandResources.getHostRef().getSettings();

        if (profile == null || hostRef == null)
        {
            return;
        }
        boolean selected = false;
        if (ItemEvent.SELECTED == e.getStateChange())
        {
            selected = true;
        }
        hostRef.setScheduleEnabled(profile.getBackupSetId(), selected);
        try
        {
            // Save failures are ignored, so the in-memory setting changes even when it could not
            // be saved.
            hostRef.save();
        }
        catch (Exception ignore)
        {
        }
    }

    private final void initState()
    {
        // The 300-by-1 spacer gives the bottom area a preferred width of at least 300 pixels while
        // adding only one pixel of height.
        spacerLabel.setPreferredSize(new Dimension(300, 1));

        ComponentUtil.applyStyle(this);

        // When AppContext.active is false, the details title takes the look and feel's disabled
        // label color, and its labels and values are greyed out.
        if (!AppContext.active)
        {
            titleBorder.setTitleColor(UIManager.getColor("Label.disabledForeground"));
            domainLabel.setEnabled(false);
            storageKeyValue.setEnabled(false);
            usernameLabel.setEnabled(false);
            schemeValue.setEnabled(false);
            passwordLabel.setEnabled(false);
            auxiliaryValue.setEnabled(false);
        }
        BackupSetUtil.store.addListener(new RefreshListener2(this));
    }

    /**
     * "FILE", unknown types and null all keep the V_FILE prefix. The Lotus types use localized
     * prefixes, and the other listed types use their literal names with a trailing space. The
     * result is formatted through V_BACKUP; for example, "MySQL" passes the prefix "MySQL ".
     */
    public static final String formatBackupLabel(String backupType)
    {
        String prefix = UIRes.bundle.getString("V_FILE");

        if (!"FILE".equals(backupType))
        {
            if ("Lotus Domino".equals(backupType))
            {
                prefix = UIRes.bundle.getString("V_LOTUS_DOMINO");
            }
            else if ("Lotus Notes".equals(backupType))
            {
                prefix = UIRes.bundle.getString("V_LOTUS_NOTES");
            }
            else if ("Microsoft Exchange Server".equals(backupType))
            {
                prefix = "Microsoft Exchange Server ";
            }
            else if ("Microsoft SQL Server".equals(backupType))
            {
                prefix = "Microsoft SQL Server ";
            }
            else if ("MySQL".equals(backupType))
            {
                prefix = "MySQL ";
            }
            else if ("Oracle Database Server".equals(backupType))
            {
                prefix = "Oracle Database Server ";
            }
        }
        return UIRes.bundle.getFormatted("V_BACKUP", prefix);
    }

    /**
     * A null profile gives an empty string rather than a label.
     */
    public static final String formatProfileLabel(BackupSource profile)
    {
        if (profile == null)
        {
            return "";
        }
        return formatBackupLabel(profile.getBackupType());
    }

    private final void refreshView()
    {
        if (profile == null)
        {
            return;
        }
        nameValue.setText(profile.getName());
        typeValue.setText(formatProfileLabel(profile));
        storageKeyValue.setText(profile.getStorageKey());
        schemeValue.setText(profile.getScheme());

        // The auxiliary value itself is never shown: any non-empty value becomes six asterisks,
        // which hides its length, and an empty one shows blank.
        String auth = profile.getAuxiliaryValue();

        if (auth == null || "".equals(auth))
        {
            auxiliaryValue.setText("");
        }
        else
        {
            auxiliaryValue.setText("******");
        }

        // All the other fields are already updated when the settings are missing; only the
        // checkbox is left unchanged.
        BackupSource2 hostRef = BrandResources.getHostRef().getSettings();

        if (hostRef == null)
        {
            return;
        }
        runScheduleCheckBox.setSelected(hostRef.isScheduleEnabled(profile.getBackupSetId()));
    }

    protected void refresh()
    {
        refreshView();
    }

    /**
     * Creates a new dialog for the current profile on each click.
     */
    public final void onPropertiesClicked(ActionEvent e)
    {
        PropertiesDialog dialog = new PropertiesDialog(profile);
        dialog.setVisible(true);
    }

    /**
     * Null until the public constructor assigns it; refreshView and the checkbox handler do
     * nothing while it is null.
     */
    protected BackupSource profile          = null;

    protected TitledBorder titleBorder        = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)),
        UIRes.bundle.getString("NRA"));
    BorderLayout           mainLayout         = new BorderLayout();
    JPanel                 northPanel         = new JPanel();
    BorderLayout           northLayout        = new BorderLayout();
    JPanel                 scheduleGroupPanel = new JPanel();
    BorderLayout           scheduleGroupLayout = new BorderLayout();
    JPanel                 configPanel        = new JPanel();
    JCheckBox              runScheduleCheckBox = new JCheckBox();
    JLabel                 spacerLabel        = new JLabel();
    JPanel                 fieldsPanel        = new JPanel();
    BorderLayout           configLayout       = new BorderLayout();
    JPanel                 valuesPanel        = new JPanel();
    JPanel                 labelsPanel        = new JPanel();
    BorderLayout           fieldsLayout       = new BorderLayout();
    GridLayout             labelsLayout       = new GridLayout();
    GridLayout             valuesLayout       = new GridLayout();
    JLabel                 nameLabel          = new JLabel();
    JLabel                 typeLabel          = new JLabel();
    JLabel                 nameValue          = new JLabel();
    JLabel                 typeValue          = new JLabel();
    JPanel                 bottomPanel        = new JPanel();
    BorderLayout           bottomLayout       = new BorderLayout();
    JPanel                 buttonPanel        = new JPanel();
    FlowLayout             buttonLayout       = new FlowLayout();
    JButton                propertiesButton   = new JButton();
    JPanel                 detailsPanel       = new JPanel();
    BorderLayout           detailsLayout      = new BorderLayout();
    JPanel                 valuePanel         = new JPanel();
    JPanel                 labelPanel         = new JPanel();
    GridLayout             valueLayout        = new GridLayout();
    GridLayout             labelLayout        = new GridLayout();
    JLabel                 storageKeyValue    = new JLabel();
    JLabel                 auxiliaryValue     = new JLabel();
    JLabel                 schemeValue        = new JLabel();
    JLabel                 domainLabel        = new JLabel();
    JLabel                 passwordLabel      = new JLabel();
    JLabel                 usernameLabel      = new JLabel();
}
