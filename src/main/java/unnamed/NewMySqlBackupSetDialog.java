package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.Frame;

/**
 * The New backup set wizard for a MySQL set. Its source page (MySqlSourceNode) takes the
 * server's port, user, password and mysqldump folder, and lists the databases.
 */
public class NewMySqlBackupSetDialog extends NewBackupSetDialog
{
	public NewMySqlBackupSetDialog(Frame parent)
	{
		super(parent);
		setTitle(UIRes.instance.formatText("T_ADD", UIRes.instance.format("NOUN_BSET", UIRes.instance.format("SPACE_B", "MySQL"))));
		sourceMessage = UIRes.instance.formatText("M_INF_NEW_BSET2", UIRes.instance.getText("V_Database"));
		noSourceError = UIRes.instance.formatText("M_ERR_SOURCE", UIRes.instance.getText("V_Database"));
	}

	/**
	 * A MySQL set on this machine: user root without a password on port 3306, and the
	 * mysqldump of the system's folder. The host field is the instance name, the port the data
	 * alias, the user the host, the password the login name and the mysqldump folder the extra
	 * options, as MySqlBackup reads them.
	 */
	protected final void initBackupSet()
	{
		if (!newBackupSet("MySQL", "MySQL" + UIRes.instance.getText("V_BSet") + "-"))
		{
			return;
		}
		backupSet.setInstanceName("localhost");
		backupSet.setDataAlias("3306");
		backupSet.setHost("root");
		backupSet.setLoginName("");
		backupSet.setExtraOptions(BackupFlags.isWindows ? "C:\\mysql\\bin" : "/usr/bin");
		backupSet.getPendingPaths().add(new WeeklySchedule(
			UIRes.instance.formatText("N_Schedule", UIRes.instance.getText("V_BACKUP_DBFULL")),
			true, true, true, true, true, true, true, "21", "0", "-1", "DATABASE"));
	}
}
