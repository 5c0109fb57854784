/*
 * New-backup-set dialog set up for Lotus. initBackupSet creates the backup source with the Domino
 * type, fixed defaults and an unused name. The first request for the source panel adds the
 * product's data path selection, extra options and default schedules, and sets initialised. The
 * next request for the name input then rebuilds the settings panel once from the updated backup
 * set. The panels are created lazily and reused afterwards.
 */
package unnamed;

import com.ahsay.afc.lotus.LotusBackupManager;
import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class LotusBackupSetupPanel extends NewBackupSetDialog
{

	/**
	 * Set by the first getSourcePanel call, so the default schedules are added only once; it also
	 * triggers the single settings-panel rebuild in getNameInput.
	 */
	protected boolean initialised = false;

	protected boolean firstSettingsView = true;

	protected DbServerPanel scheduleView = null;

	public LotusBackupSetupPanel(Frame owner)
	{
		super(owner);
		this.setTitle(UIRes.instance.formatMessage("T_ADD", UIRes.instance.formatMessage("SPACE_F", UIRes.instance.getMessage("C_NEW_LOTUSBSET"))));

		sourceMessage = UIRes.instance.formatMessage("M_INF_NEW_BSET2", UIRes.instance.getMessage("V_FileOrAndDir"));
		noSourceError = UIRes.instance.formatMessage("M_ERR_SOURCE", UIRes.instance.getMessage("V_FileOrAndDir"));
	}

	protected final void initBackupSet()
	{
		// If creating the backup source throws, the method returns at once and none of the
		// defaults below are applied.
		try
		{
			AppContext handler = BrandResources.getHostRef();
			backupSet = new BackupSource(handler);
		}
		catch (Exception x)
		{
			return;
		}
		this.backupSet.setBackupType("Lotus Domino");

		backupSet.setParentDir("C:\\Backup\\Lotus");

		this.backupSet.setEnabledFlag("N");
		this.backupSet.setBackupSetId(Long.toString(System.currentTimeMillis()));

		// Picks the first unused suffix: with names ending -1 and -2 taken, i stops at 3.
		String keyString = "Lotus" + UIRes.instance.getMessage("V_BSet") + "-";
		int i = 1;
		while (existingNames.contains(keyString + Integer.toString(i)))
		{
			i++;
		}
		this.backupSet.setName(keyString + Integer.toString(i));
		this.backupSet.setEngine(new BackupOptions());
		this.backupSet.setBlockSize(131072L);
		this.backupSet.setDataAlias("1521");
	}

	protected final void addDefaultSchedules()
	{
		String type = this.backupSet.getBackupType();
		String message = "";
		String keyName = "";
		try
		{
			LotusBackupManager request = null;
			if ("Lotus Domino".equals(type))
			{
				request = LotusBackupManager.getDominoManager();
				keyName = DominoProductNames.dataPath;
			}
			else
			{
				request = LotusBackupManager.getNotesManager();
				keyName = LotusNotesBackup.NOTES_DATA_PATH;
			}
			// Any failure while getting the manager or its options is ignored, and the schedules
			// below are still added.
			this.backupSet.toggleSelection(keyName);
			this.backupSet.setExtraOptions(request.getExtraOptions());
		}
		catch (Exception x)
		{

		}

		message = "";
		keyName = "";
		// Domino gets two weekly schedules, one for the database and one for the log, in the
		// pending list; any other type gets a single database schedule in the selected list.
		if ("Lotus Domino".equals(type))
		{
			ArrayList schedules = this.backupSet.getPendingPaths();
			keyName = UIRes.instance.formatMessage("N_Schedule", UIRes.instance.getMessage("V_DATABASE"));
			schedules.add(new WeeklySchedule(keyName, false, false, false, false, false, true, false, "21", "0", "-1", "DATABASE"));
			keyName = UIRes.instance.formatMessage("N_Schedule", UIRes.instance.getMessage("V_BACKUP_TL"));
			schedules.add(new WeeklySchedule(keyName, false, true, true, true, true, false, false, "21", "0", "-1", "LOG"));
		}
		else
		{
			ArrayList schedules = this.backupSet.getSelectedPaths();
			keyName = UIRes.instance.formatMessage("N_Schedule", UIRes.instance.getMessage("V_DATABASE"));
			schedules.add(new ScheduleEntry(keyName, "21", "0", "-1", "DATABASE"));
		}
	}

	protected final Component getNamePanel()
	{
		// The panel is reused but emptied, because getNameInput may return a different component
		// from the one added before.
		if (namePanel == null)
		{
			namePanel = new JPanel(new BorderLayout(0, 0));
			namePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		}
		else
		{
			namePanel.removeAll();
		}
		namePanel.add(BorderLayout.NORTH, this.getNameInput());
		return namePanel;
	}

	protected final Component getNameInput()
	{
		// firstTime is the superclass flag; on the first call the settings panel is built and
		// loaded with defaults.
		if (firstTime)
		{
			firstTime = false;
			nameInput = new SettingsPanel(backupSet);
			((SettingsPanel) nameInput).loadDefaults();
		}

		// After getSourcePanel has added the defaults, the panel is rebuilt once without
		// loadDefaults, so it is built from the updated backup set.
		if (initialised && firstSettingsView)
		{
			firstSettingsView = false;
			nameInput = new SettingsPanel(backupSet);
		}
		// The name stays read-only whichever panel instance is returned.
		nameInput.setNameEditable(false);
		return nameInput;
	}

	protected final Component getSourcePanel()
	{
		// The defaults must be in the backup set before DbServerPanel is built from it.
		if (!initialised)
		{
			initialised = true;
			addDefaultSchedules();
		}

		if (scheduleView == null)
		{
			scheduleView = new DbServerPanel(backupSet);
		}
		return scheduleView;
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
