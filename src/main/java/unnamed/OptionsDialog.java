/*
 * Schedule dialog whose editor is a LotusBackupTypePanel built from the event caster and the
 * inherited schedule name. The four constructors cover a Frame or Dialog owner, each with or
 * without a BackupItem, and pass their arguments straight to the superclass.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class OptionsDialog extends ScheduleDialog
{
    public OptionsDialog(Frame owner, EventDispatcher ed, String backupSetId)
    {
        super(owner, ed, backupSetId);
    }

    public OptionsDialog(Dialog owner, EventDispatcher ed, String backupSetId)
    {
        super(owner, ed, backupSetId);
    }

    public OptionsDialog(Frame owner, EventDispatcher ed, String backupSetId,
                         BackupItem bi)
    {
        super(owner, ed, backupSetId, bi);
    }

    public OptionsDialog(Dialog owner, EventDispatcher ed, String backupSetId,
                         BackupItem bi)
    {
        super(owner, ed, backupSetId, bi);
    }

    protected final LotusBackupTypeBase createEditor
        (EventBroadcaster2 caster)
    {
        return new LotusBackupTypePanel(caster, scheduleName);
    }
}
