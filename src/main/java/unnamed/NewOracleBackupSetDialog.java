package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The New backup set wizard for an Oracle set: the name page also asks for the login and server
 * (OracleLoginPanel), and the source page lists the server's tablespaces with that login.
 */
public class NewOracleBackupSetDialog extends NewBackupSetDialog
{
	protected OracleLoginPanel loginPanel;

	public NewOracleBackupSetDialog(Frame parent)
	{
		super(parent);
		setTitle(UIRes.instance.formatText("T_ADD", UIRes.instance.format("NOUN_BSET", UIRes.instance.format("SPACE_B", "Oracle"))));
		sourceMessage = UIRes.instance.formatText("M_INF_NEW_BSET2", UIRes.instance.getText("V_Database"));
		noSourceError = UIRes.instance.formatText("M_ERR_SOURCE", UIRes.instance.getText("V_Database"));
	}

	/**
	 * A set for the server on this machine, port 1521, SID ORCL. The getters keep the login ID in
	 * host, the password in login name, the host in instance name, the port in data alias and the
	 * SID in data dir, as OracleBackup takes them.
	 */
	protected final void initBackupSet()
	{
		if (!newBackupSet("Oracle Database Server", "Oracle" + UIRes.instance.getText("V_BSet") + "-"))
		{
			return;
		}
		backupSet.setInstanceName("localhost");
		backupSet.setDataAlias("1521");
		backupSet.setDataDir("ORCL");
		backupSet.setHost("system");
		backupSet.setLoginName("");
		backupSet.setParentDir(BackupFlags.isWindows ? "C:\\Backup\\Oracle"
			: System.getProperty("user.home") + "/Backup/Oracle");
		backupSet.getPendingPaths().add(new WeeklySchedule(
			UIRes.instance.formatText("N_Schedule", UIRes.instance.getText("V_DATABASE")),
			false, false, false, false, false, true, false, "21", "0", "-1", "DATABASE"));
		backupSet.getPendingPaths().add(new WeeklySchedule(
			UIRes.instance.formatText("N_Schedule", UIRes.instance.getText("T_ArchivedLog")),
			false, true, true, true, true, false, false, "21", "0", "-1", "LOG"));
	}

	protected final Component getNamePanel()
	{
		if (namePanel == null)
		{
			namePanel = new JPanel(new BorderLayout(0, 5));
			namePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			namePanel.add(BorderLayout.NORTH, getNameInput());
			loginPanel = new OracleLoginPanel(backupSet);
			namePanel.add(BorderLayout.CENTER, loginPanel);
		}
		return namePanel;
	}

	/** Lists the tablespaces anew with the login as it stands now. */
	protected final Component getSourcePanel()
	{
		if (loginPanel != null)
		{
			loginPanel.saveFields();
		}
		sourcePanel = new DbServerPanel(backupSet);
		return sourcePanel;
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
