/*
 * Backup type dialog whose two choices are labelled database and archived log and report DATABASE
 * or LOG. Labels and commands are set before initialize runs.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.Frame;

public class DatabaseOrLogDialog
    extends BackupTypeDialog
{
    public DatabaseOrLogDialog(Frame frm, BackupSource backupSource)
    {
        super(frm, backupSource);
        databaseButton.setText(UIRes.o.getText("T_Database"));
        databaseButton.setActionCommand("DATABASE");
        logButton.setText(UIRes.o.getText("T_ArchivedLog"));
        logButton.setActionCommand("LOG");
        initialize(frm);
    }
}
