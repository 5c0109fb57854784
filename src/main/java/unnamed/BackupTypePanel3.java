/*
 * Radio-button panel offering a full or an incremental backup, reported as the action commands
 * DATABASE and LOG.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class BackupTypePanel3
    extends LotusBackupTypeBase
{
    public BackupTypePanel3(EventBroadcaster2 caller)
    {
        super(caller);
        initComponents();
    }

    /**
     * Both buttons share typeGroup, so only one can be selected. Full is preselected, so
     * getSelectedType has a selection to read from the start.
     */
    protected final void initComponents()
    {
        fullBackupButton.setText(UIRes.o.getText("TYPE_BACKUP_MSEXCHANGE_FULL"));
        fullBackupButton.setActionCommand("DATABASE");
        addRadioButton(fullBackupButton);
        incrementalBackupButton.setText(UIRes.o.getText("TYPE_BACKUP_MSEXCHANGE_INCREMENTAL"));
        incrementalBackupButton.setActionCommand("LOG");
        addRadioButton(incrementalBackupButton);
        typeGroup.add(fullBackupButton);
        typeGroup.add(incrementalBackupButton);
        fullBackupButton.setSelected(true);
        refreshState();
    }

    public final String getSelectedType()
    {
        // Returns the action command set in initComponents, not the button label.
        return typeGroup.getSelection().getActionCommand();
    }

    /**
     * Any value other than DATABASE or LOG, including null, leaves the current selection
     * unchanged.
     */
    public final void setSelectedType(String type)
    {
        if("DATABASE".equals(type))
            fullBackupButton.setSelected(true);
        else
        if("LOG".equals(type))
            incrementalBackupButton.setSelected(true);
    }


    JRadioButton fullBackupButton = new JRadioButton();
    JRadioButton incrementalBackupButton = new JRadioButton();
    ButtonGroup typeGroup = new ButtonGroup();
}
