/*
 * Shows three mutually exclusive radio buttons for choosing a backup type. The action commands
 * "DATABASE", "DIFFERENTIAL" and "LOG" are the values that getBackupType returns and setBackupType
 * accepts. The constructor hands the broadcaster to the base class and then builds the buttons,
 * with the full backup button selected.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class BackupTypePanel2
        extends LotusBackupTypeBase {
    JRadioButton fullButton = new JRadioButton();
    JRadioButton differentialButton = new JRadioButton();
    JRadioButton logButton = new JRadioButton();

    ButtonGroup typeGroup = new ButtonGroup();

    protected final void initRadioButtons() {
        fullButton.setText(UIRes.instance.getMessage("V_BACKUP_DBFULL"));
        fullButton.setActionCommand("DATABASE");
        // Each button is registered with the base class before it joins the group, and
        // refreshState runs once after the default selection is made.
        registerButton(fullButton);

        differentialButton.setText(UIRes.instance.getMessage("V_BACKUP_DBDIFF"));
        differentialButton.setActionCommand("DIFFERENTIAL");
        registerButton(differentialButton);

        logButton.setText(UIRes.instance.getMessage("V_BACKUP_TL"));
        logButton.setActionCommand("LOG");
        registerButton(logButton);

        typeGroup.add(fullButton);
        typeGroup.add(differentialButton);
        typeGroup.add(logButton);

        // Selecting a button here gives the group a selection before getBackupType can be called,
        // so getSelection() has a model whose action command can be read.
        fullButton.setSelected(true);
        refreshState();
    }

    public BackupTypePanel2(EventBroadcaster2 broadcaster) {
        super(broadcaster);

        initRadioButtons();
    }

    public final String getBackupType() {
        return typeGroup.getSelection().getActionCommand();
    }

    /**
     * A type that is null or unknown matches no branch and leaves the current selection as it is.
     */
    public final void setBackupType(String type) {
        if ("DATABASE".equals(type))
            fullButton.setSelected(true);
        else if ("DIFFERENTIAL".equals(type))
            differentialButton.setSelected(true);
        else if ("LOG".equals(type))
            logButton.setSelected(true);
    }
}
