package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.Component;
import java.awt.Frame;

/**
 * The New backup set wizard for an Exchange set: the source page lists the storage groups,
 * databases and mailboxes (ExchangeTreeView), the schedules are full and incremental backups.
 */
public class NewExchangeBackupSetDialog extends NewBackupSetDialog
{
	public NewExchangeBackupSetDialog(Frame parent)
	{
		super(parent);
		setTitle(UIRes.instance.formatText("T_ADD", UIRes.instance.format("NOUN_BSET", UIRes.instance.format("SPACE_B", "MS Exchange"))));
		sourceMessage = UIRes.instance.formatText("M_INF_NEW_BSET2", UIRes.instance.getText("V_Database"));
		noSourceError = UIRes.instance.formatText("M_ERR_SOURCE", UIRes.instance.getText("V_Database"));
	}

	protected final void initBackupSet()
	{
		if (!newBackupSet("Microsoft Exchange Server", "MSExchange" + UIRes.instance.getText("V_BSet") + "-"))
		{
			return;
		}
		backupSet.setParentDir(BackupFlags.isWindows ? "C:\\Backup\\MSExchange"
			: System.getProperty("user.home") + "/Backup/MSExchange");
		backupSet.getPendingPaths().add(new WeeklySchedule(
			UIRes.instance.formatText("N_Schedule", UIRes.instance.getText("TYPE_BACKUP_MSEXCHANGE_FULL")),
			false, false, false, false, false, true, false, "21", "0", "-1", "DATABASE"));
		backupSet.getPendingPaths().add(new WeeklySchedule(
			UIRes.instance.formatText("N_Schedule", UIRes.instance.getText("TYPE_BACKUP_MSEXCHANGE_INCREMENTAL")),
			false, true, true, true, true, false, false, "21", "0", "-1", "LOG"));
	}

	protected final Component getSchedulePanel()
	{
		if (schedulePanel == null)
		{
			schedulePanel = new LogPanel2(backupSet);
		}
		return schedulePanel;
	}
}
