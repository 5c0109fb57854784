/*
 * Schedule dialog whose editor is a SimpleBackupTypePanel built from the event caster alone. Its
 * four constructors take a Frame or Dialog owner, with or without a BackupItem, and pass their
 * arguments to the superclass unchanged.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class SimpleOptionsDialog extends ScheduleDialog
{
    public SimpleOptionsDialog(Frame owner, EventDispatcher ed, String backupSetId)
    {
        super(owner, ed, backupSetId);
    }

    public SimpleOptionsDialog(Dialog owner, EventDispatcher ed, String backupSetId)
    {
        super(owner, ed, backupSetId);
    }

    public SimpleOptionsDialog(Frame owner, EventDispatcher ed, String backupSetId,
                               BackupItem bi)
    {
        super(owner, ed, backupSetId, bi);
    }

    public SimpleOptionsDialog(Dialog owner, EventDispatcher ed, String backupSetId,
                               BackupItem bi)
    {
        super(owner, ed, backupSetId, bi);
    }

    protected final LotusBackupTypeBase createEditor(EventBroadcaster2 caster)
    {
        return new SimpleBackupTypePanel(caster);
    }
}
