/*
 * Action listener that deletes the backup set named by the panel's selected node; with no
 * selection it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionHandler
    implements ActionListener
{
    ToolbarActionHandler(BackupSetPanel target)
    {
        owner = target;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        BackupTreeNode node = BackupSetPanel.getSelectedNodeOf(owner);
        if(node != null)
            BackupSetUtil.deleteBackupSet(node.getName());
    }

    private final BackupSetPanel owner;
}
