package unnamed;

import java.awt.Container;
import java.awt.Frame;

/**
 * Asks which kind of SQL Server backup to run: full ("DATABASE"), differential ("DIFFERENTIAL")
 * or transaction log ("LOG"), through BackupTypePanel2 in place of the base dialog's two buttons.
 */
public class SqlBackupTypeDialog extends BackupTypeDialog
{
	private final BackupTypePanel2 typePanel = new BackupTypePanel2(null);

	public SqlBackupTypeDialog(Frame parent, BackupSource backupSource)
	{
		super(parent, backupSource);
		databaseButton.setActionCommand("DATABASE");
		logButton.setActionCommand("LOG");
		layoutDialog(parent);
		Container choices = databaseButton.getParent();
		choices.removeAll();
		choices.add(typePanel);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * The type chosen on the panel after OK, or null after Cancel.
	 */
	public final String getSelectedType()
	{
		return (selectedType == null) ? null : typePanel.getBackupType();
	}
}
