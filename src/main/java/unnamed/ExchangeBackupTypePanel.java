package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.Frame;

/**
 * Asks which kind of Exchange backup to run: the full information store ("DATABASE") or its
 * transaction logs ("LOG"). Each type button keeps the choice through handleAction; OK and
 * Cancel are the base dialog's.
 */
public class ExchangeBackupTypePanel extends BackupTypeDialog
{
	public ExchangeBackupTypePanel(Frame parent, BackupSource backupSource)
	{
		super(parent, backupSource);
		databaseButton.setText(UIRes.o.getText("TYPE_BACKUP_MSEXCHANGE_FULL"));
		databaseButton.setActionCommand("DATABASE");
		databaseButton.addActionListener(new ExchangeTypeActionListener(this));
		logButton.setText(UIRes.o.getText("TYPE_BACKUP_MSEXCHANGE_INCREMENTAL"));
		logButton.setActionCommand("LOG");
		logButton.addActionListener(new ExchangeTypeActionListener2(this));
		layoutDialog(parent);
	}

	static final void handleAction(ExchangeBackupTypePanel dialog)
	{
		dialog.saveSelection();
	}
}
