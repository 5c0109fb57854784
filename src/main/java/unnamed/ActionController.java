package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The Restore files dialog: the folder to restore the ticked files and folders of the Restore tab
 * to (or their original location), then the restore itself (RestoreTask) with its progress.
 */
public class ActionController extends JDialog
{
    final int readyState = 0;
    final int runningState = 1;
    final int finishedState = 2;

    private final BackupSelection selection;
    private final JTextField targetField = new JTextField(30);
    private final JButton browseButton = new JButton(UIRes.instance.getString("B_BROWSE"));
    private final JCheckBox originalBox = new JCheckBox(UIRes.instance.getString("T_RESTORE_ORIGINAL"));
    private final JLabel fileLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JTextArea messages = new JTextArea(10, 50);
    private final JButton startButton = new JButton(UIRes.instance.getString("B_START"));
    private final JButton stopButton = new JButton(UIRes.instance.getString("B_STOP"));
    private final JButton closeButton = new JButton(UIRes.instance.getString("B_CLOSE"));
    private RestoreProgress progress;

    public ActionController(Frame owner, BackupSelection selection)
    {
        super(owner, UIRes.instance.getString("RESTORE_FILES"), true);
        this.selection = selection;

        JPanel targetPanel = new JPanel(new BorderLayout(5, 5));
        targetPanel.add(new JLabel(UIRes.instance.getString("T_RESTORE_TO")), BorderLayout.WEST);
        targetPanel.add(targetField, BorderLayout.CENTER);
        targetPanel.add(browseButton, BorderLayout.EAST);
        targetPanel.add(originalBox, BorderLayout.SOUTH);

        JPanel statusPanel = new JPanel(new BorderLayout(5, 5));
        JPanel filePanel = new JPanel(new GridLayout(2, 1, 0, 5));
        filePanel.add(fileLabel);
        filePanel.add(progressBar);
        statusPanel.add(filePanel, BorderLayout.NORTH);
        messages.setEditable(false);
        statusPanel.add(new JScrollPane(messages), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(startButton);
        buttonPanel.add(stopButton);
        buttonPanel.add(closeButton);

        JPanel content = new JPanel(new BorderLayout(5, 10));
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        content.add(targetPanel, BorderLayout.NORTH);
        content.add(statusPanel, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(content);

        ActionForwarder4 forwarder = new ActionForwarder4(this);
        browseButton.addActionListener(forwarder);
        startButton.addActionListener(forwarder);
        stopButton.addActionListener(forwarder);
        closeButton.addActionListener(forwarder);
        originalBox.addItemListener(new ItemChangeListener4(this));
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        showState(readyState);
        pack();
        setLocationRelativeTo(owner);
    }

    final void handleAction(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == browseButton)
        {
            JFileChooser chooser = new JFileChooser(targetField.getText());
            chooser.setDialogTitle(UIRes.instance.getString("T_SelectDir"));
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                targetField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
        else if (source == startButton)
        {
            if (!originalBox.isSelected() && "".equals(targetField.getText().trim()))
            {
                JOptionPane.showMessageDialog(this, UIRes.instance.getString("M_RESTORE_NO_TARGET"),
                    UIRes.instance.getString("V_WARN"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            startRestore();
        }
        else if (source == stopButton)
        {
            if (progress != null) progress.stopRestore();
        }
        else if (source == closeButton)
        {
            dispose();
        }
    }

    final void handleItemChange(ItemEvent e)
    {
        boolean original = (e.getStateChange() == ItemEvent.SELECTED);
        targetField.setEnabled(!original);
        browseButton.setEnabled(!original);
    }

    final void showState(final int state)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { showState(state); }
            });
            return;
        }
        boolean ready = (state != runningState);
        startButton.setEnabled(state == readyState);
        stopButton.setEnabled(state == runningState);
        closeButton.setEnabled(ready);
        originalBox.setEnabled(state == readyState);
        targetField.setEnabled(state == readyState && !originalBox.isSelected());
        browseButton.setEnabled(state == readyState && !originalBox.isSelected());
    }

    final void addMessage(final String message)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { messages.append(message + "\n"); }
        });
    }

    final void showProgress(final String file, final int index, final int count, final int percent)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                fileLabel.setText((count > 0 ? index + "/" + count + "  " : "") + file);
                progressBar.setValue(percent);
            }
        });
    }

    /**
     * Runs the restore in its own thread: lists the ticked paths on the server, keeps the files
     * that the selection holds, and restores them.
     */
    private final void startRestore()
    {
        final AppContext context = BrandResources.getHostRef();
        final BackupSource2 account = context.getProfile();
        final String setId = selection.getLabel();
        final String version = selection.getServer();
        final String stamp = Long.toString(System.currentTimeMillis());
        final boolean original = originalBox.isSelected();
        final File targetDir = original ? new File("") : new File(targetField.getText().trim());

        progress = new RestoreProgress();
        final RestoreProgressTracker tracker = new RestoreProgressTracker(this);
        progress.addListener(tracker);
        final RestoreTask task = new RestoreTask(context, account.getLoginName(), context.getPassword(),
            account.getHost(), setId, original ? "" : commonFolder(), targetDir, progress, this, stamp);
        progress.addListener(new ProgressListener2(task));
        showState(runningState);
        final Thread poller = new Thread(new PollingTask(tracker));
        poller.start();

        new Thread() {
            public void run()
            {
                ArchiveRecord files = null;
                try
                {
                    files = new ArchiveRecord(context.getBackupSetFile(setId).getParentFile(), "selection",
                        new BackupSetEntry());
                    HashSet added = new HashSet();
                    for (int i = 0; i < selection.getPaths().size(); i++)
                    {
                        String path = selection.stripSuffix((String) selection.getPaths().get(i));
                        ArchiveRecord listing = new RestoreStartRequest(context, account.getHost(),
                            account.getLoginName(), context.getPassword(), stamp, setId, path, version).startRestore();
                        try
                        {
                            for (Iterator it = listing.iterator(); it.hasNext();)
                            {
                                BackupSetEntry entry = (BackupSetEntry) it.next();
                                // Files below a tick that were unticked are left out.
                                if (selection.isSelected(entry.getJob() + entry.getName() + entry.getState())
                                    && added.add(entry.getJob()))
                                    files.addRecord(entry.getJob(), entry);
                            }
                        }
                        finally
                        {
                            listing.close();
                        }
                    }
                    task.restoreFiles(files);
                    addMessage(AppContext.getResources().getString("ONLINE_RESTORE_CMD_END_MSG"));
                }
                catch (Exception e)
                {
                    addMessage(e.getMessage());
                }
                finally
                {
                    try
                    {
                        if (files != null) files.close();
                    }
                    catch (java.io.IOException e) {}
                    // The poller clears the stop time when it starts, so it is set until it ends.
                    while (poller.isAlive())
                    {
                        RestoreProgressTracker.setStopTime(tracker, System.currentTimeMillis());
                        try
                        {
                            poller.join(600);
                        }
                        catch (InterruptedException e) {}
                    }
                }
            }
        }.start();
    }

    /**
     * The folder that holds every ticked path; the restored files keep their paths below it.
     */
    private final String commonFolder()
    {
        String common = null;
        for (int i = 0; i < selection.getPaths().size(); i++)
        {
            String path = selection.stripSuffix((String) selection.getPaths().get(i));
            if (common == null) common = parentOf(path);
            while (common.length() > 0 && !(path.startsWith(common) && (path.length() == common.length()
                || isSeparator(path.charAt(common.length())) || isSeparator(common.charAt(common.length() - 1)))))
                common = parentOf(common).equals(common) ? "" : parentOf(common);
        }
        return (common == null) ? "" : common;
    }

    private static boolean isSeparator(char c)
    {
        return c == '/' || c == '\\';
    }

    private static String parentOf(String path)
    {
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return (i <= 0) ? path.substring(0, Math.max(i + 1, 0)) : path.substring(0, i);
    }
}
