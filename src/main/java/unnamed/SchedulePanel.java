package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * The schedule list of a file backup set, as the wizard's step 3 and as view 300.
 */
public class SchedulePanel extends SelectionModel
{
	public SchedulePanel(BackupSource backupSource)
	{
		super(backupSource);
	}

	protected final ScheduleDescriptor createEditor(BackupItem item)
	{
		return new ScheduleDescriptor(this, item);
	}

	protected final void showDefaultDialog()
	{
		showItemDialog(null);
	}

	protected final void showItemDialog(BackupItem item)
	{
		Container owner = getTopLevelAncestor();
		String type = backupSource.getBackupType();
		PanelDialog dialog = null;
		if (owner instanceof Dialog)
		{
			dialog = new PanelDialog((Dialog)owner, controller, type, item);
		}
		else if (owner instanceof Frame)
		{
			dialog = new PanelDialog((Frame)owner, controller, type, item);
		}
		if (dialog != null)
		{
			if (item == null)
			{
				dialog.setDefaultName(listModel.size() + 1);
			}
			dialog.setVisible(true);
		}
	}
}
