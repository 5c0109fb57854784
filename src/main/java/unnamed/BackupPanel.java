package unnamed;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;

/**
 * The Restore tab: the files the server holds for the backup set chosen as restore source.
 */
public class BackupPanel extends JPanel
{
    private final JobHolder holder = new JobHolder();

    public BackupPanel()
    {
        super(new BorderLayout());
        add(holder, BorderLayout.CENTER);
        addFocusListener(new FocusHandler3(this));
    }

    /**
     * Shows the set with this id (or name).
     */
    public final void selectBackupSource(String id)
    {
        selectSource(BackupSetUtil2.getBackupSet(id));
    }

    final void selectSource(BackupSource set)
    {
        holder.getWorker().setBackupSet(set);
    }

    /**
     * The tab is shown: before a source is chosen it shows the current backup set, else it reads
     * the server's files again.
     */
    public final void refreshView()
    {
        if (holder.getWorker().backupSet == null)
            selectSource(BrandResources.getHostRef().getSources().getSource(BackupSetUtil.getCurrentSetName()));
        else
            holder.stopWorker();
    }

    /** The ticked files and folders, or null before a source is chosen. */
    public final BackupSelection getSelection()
    {
        return holder.getWorker().getSelection();
    }

    final void handleFocusGained(FocusEvent e)
    {
        holder.getWorker().tree.requestFocus();
    }
}
