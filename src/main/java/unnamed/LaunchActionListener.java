/*
 * On each action, opens a new CommandEditDialog built from the panel's parent, commands, mode and
 * list selection, reading those fields at event time.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchActionListener implements ActionListener
{
    private final BackupPhasePanel panel;

    LaunchActionListener(BackupPhasePanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e)
    {
        CommandEditDialog dlg = new CommandEditDialog(this.panel.parent, this.panel.commands, this.panel.mode, this.panel.commandList.getSelectedIndex());

        dlg.setVisible(true);
    }
}
