/*
 * Selection panel for a backup source that edits entries with TypedTitleNode and opens
 * OptionsDialog for the default settings or for a single item.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

public class LogPanel2
    extends SelectionModel
{
    public LogPanel2(BackupSource backupSource)
    {
        super(backupSource);
    }

    protected final ScheduleDescriptor createEditor(BackupItem item)
    {
        return new TypedTitleNode(this, item);
    }

    protected final void showDefaultDialog()
    {
        // The dialog is parented to whichever Dialog or Frame holds the panel. If the top-level
        // ancestor is neither, such as null before the panel is shown, no dialog opens.
        Container owner = getTopLevelAncestor();
        if(owner instanceof Dialog)
            (new OptionsDialog((Dialog)owner, controller, backupSource.getBackupType())).setVisible(true);
        else
        if(owner instanceof Frame)
            (new OptionsDialog((Frame)owner, controller, backupSource.getBackupType())).setVisible(true);
    }

    protected final void showItemDialog(BackupItem item)
    {
        Container owner = getTopLevelAncestor();
        if(owner instanceof Dialog)
            (new OptionsDialog((Dialog)owner, controller, backupSource.getBackupType(), item)).setVisible(true);
        else
        if(owner instanceof Frame)
            (new OptionsDialog((Frame)owner, controller, backupSource.getBackupType(), item)).setVisible(true);
    }
}
