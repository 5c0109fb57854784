package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.Frame;

/**
 * Backup type dialog with the Lotus database and transaction log options.
 *
 */
public class LotusBackupTypePanel2 extends BackupTypeDialog
{
   /**
    * Constructs the dialog with the Lotus database and transaction log options.
    *
    * @param   parent    the parent frame owning this dialog.
    */
   public LotusBackupTypePanel2(Frame parent, BackupSource p)
   {
      super(parent, p);

      databaseButton.setText(UIRes.resources.getMessage("V_BACKUPTYPE_DB_LOTUS"));
      // Listeners tell the two choices apart by these command strings, not by the button text.
      databaseButton.setActionCommand("DATABASE");

      logButton.setText(UIRes.resources.getMessage("V_BACKUPTYPE_TL_LOTUS"));
      logButton.setActionCommand("LOG");

      // Layout runs after the Lotus texts are set, so the button sizes follow those labels.
      layoutDialog(parent);
   }
}
