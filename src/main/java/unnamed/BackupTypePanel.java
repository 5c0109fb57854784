/*
 * Panel with two mutually exclusive backup-type radio buttons whose action commands, "DATABASE"
 * and "LOG", are the type strings returned by getSelectedType and accepted by setSelectedType.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class BackupTypePanel extends LotusBackupTypeBase
{
    // Declarations...........
    JRadioButton databaseButton = new JRadioButton();
    JRadioButton logButton = new JRadioButton();
    ButtonGroup buttonGroup = new ButtonGroup();

    // Methods...............
    protected final void buildControls()
    {
        databaseButton.setText(UIRes.bundle.getMessage("T_Database"));
        databaseButton.setActionCommand("DATABASE");
        addTypeButton(databaseButton);
        logButton.setText(UIRes.bundle.getMessage("T_ArchivedLog"));
        logButton.setActionCommand("LOG");
        addTypeButton(logButton);
        buttonGroup.add(databaseButton);
        buttonGroup.add(logButton);
        // Preselecting a button means the group always has a selection, since a ButtonGroup cannot
        // be cleared by clicking, so getSelection in getSelectedType does not return null.
        databaseButton.setSelected(true);
        layoutTypeButtons();
    }

    public BackupTypePanel(EventBroadcaster2 caster)
    {
        super(caster);
        buildControls();
    }

    public final String getSelectedType()
    {
        return buttonGroup.getSelection().getActionCommand();
    }

    public final void setSelectedType(String type)
    {
        // Any other type string leaves the current selection unchanged.
        if ("DATABASE".equals(type))
        {
            databaseButton.setSelected(true);
        }
        else
        if ("LOG".equals(type))
        {
            logButton.setSelected(true);
        }
    }

}
