package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Tools > Decrypt: decrypts a version (Current or an earlier job) of a local backup set folder
 * (Current and one folder per job) into a folder with the set's encryption key, through
 * DecryptCommand.
 */
public class DecryptWizard extends BaseDialog implements ActionListener
{
    private final JTextField sourceField = new JTextField(30);
    private final JPasswordField keyField = new JPasswordField(30);
    private final JTextField targetField = new JTextField(30);
    private final JComboBox versionBox = new JComboBox(new String[] { "Current" });
    private final JButton sourceButton = new JButton(UIRes.res.getText("B_BROWSE"));
    private final JButton targetButton = new JButton(UIRes.res.getText("B_BROWSE"));
    private final JButton startButton = new JButton(UIRes.res.getText("B_START"));
    private final JButton stopButton = new JButton(UIRes.res.getText("B_STOP"));
    private final JButton closeButton = new JButton(UIRes.res.getText("B_CLOSE"));
    private final JLabel statusLabel = new JLabel(" ");
    private final JTextArea logArea = new JTextArea(10, 40);

    private StatusReporter reporter;

    public DecryptWizard(Frame owner)
    {
        super(owner);
        setTitle(UIRes.res.getText("DECRYP_WIZARD"));
        setResizable(true);

        JPanel fields = new JPanel(new GridLayout(8, 1));
        fields.add(new JLabel(UIRes.res.getText("T_DECRYPT_SOURCE")));
        fields.add(ComponentUtil.folderRow(sourceField, sourceButton));
        fields.add(new JLabel(UIRes.res.getText("T_RESTORE_VERSION")));
        fields.add(versionBox);
        fields.add(new JLabel(UIRes.res.getText("F_KEY")));
        fields.add(keyField);
        fields.add(new JLabel(UIRes.res.getText("T_DECRYPT_TARGET")));
        fields.add(ComponentUtil.folderRow(targetField, targetButton));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(startButton);
        buttons.add(stopButton);
        buttons.add(closeButton);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(statusLabel, BorderLayout.NORTH);
        bottom.add(buttons, BorderLayout.SOUTH);

        logArea.setEditable(false);
        JScrollPane log = new JScrollPane(logArea);
        // BaseDialog packs to the minimum size, so the log keeps a height of its own
        log.setMinimumSize(new Dimension(0, 160));
        getContentPane().add(fields, BorderLayout.NORTH);
        getContentPane().add(log, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);

        sourceButton.addActionListener(this);
        targetButton.addActionListener(this);
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
        closeButton.addActionListener(this);
        stopButton.setEnabled(false);
        versionBox.addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                listVersions();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {
            }
        });
        pack();
        setLocationRelativeTo(owner);
    }

    public final void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == sourceButton || source == targetButton)
        {
            ComponentUtil.chooseFolder(this, source == sourceButton ? sourceField : targetField);
        }
        else if (source == startButton)
        {
            startDecrypt();
        }
        else if (source == stopButton)
        {
            reporter.stop();
        }
        else if (source == closeButton)
        {
            onEscape();
        }
    }

    /** Closing while a decrypt runs stops it first. */
    protected void onEscape()
    {
        if (reporter != null)
        {
            reporter.stop();
        }
        hideAndDispose();
    }

    /**
     * Offers Current and the jobs that wrote into the source folder, latest first: each job leaves
     * a folder record of its own in the top index of Current.
     */
    private final void listVersions()
    {
        Object chosen = versionBox.getSelectedItem();
        TreeSet jobs = new TreeSet(Collections.reverseOrder());
        File source = new File(sourceField.getText().trim()).getAbsoluteFile();
        for (Iterator i = new BackupDirectory(source).listRecords("Current", "").iterator(); i.hasNext();)
        {
            jobs.add(((BackupFileRecord) i.next()).getJob());
        }
        jobs.remove("Current");
        versionBox.removeAllItems();
        versionBox.addItem("Current");
        for (Iterator i = jobs.iterator(); i.hasNext();)
        {
            versionBox.addItem(i.next());
        }
        versionBox.setSelectedItem(chosen);
    }

    /**
     * Refuses a source that is not a folder and an empty target, then decrypts every file of the
     * chosen version on a thread of its own.
     */
    private final void startDecrypt()
    {
        File source = new File(sourceField.getText().trim()).getAbsoluteFile();
        String target = targetField.getText().trim();
        if (!source.isDirectory())
        {
            JOptionPane.showMessageDialog(this, UIRes.res.getText("M_DECRYPT_NO_SOURCE"));
            return;
        }
        if (target.length() == 0)
        {
            JOptionPane.showMessageDialog(this, UIRes.res.getText("M_DECRYPT_NO_TARGET"));
            return;
        }
        AppContext context = BrandResources.getHostRef();
        if (context == null)
        {
            context = new AppContext("");
        }
        BackupSetInfo set = new BackupSetInfo(context, source.getParent());
        set.setBackupSetId(source.getName());
        String version = (String) versionBox.getSelectedItem();
        set.setLabel(version);
        set.getSelectedPaths().add(version + " ");

        reporter = new StatusReporter();
        reporter.addListener(new DecryptListener()
        {
            public void doLogMessage(LogEvent e)
            {
                final String line = e.toString();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        logArea.append(line + "\n");
                    }
                });
            }

            public void doProgress(LogEvent e)
            {
                StatusReporter r = (StatusReporter)e.getSource();
                final String text = r.getFileName() + "  " + r.getFileProgress() + " / " + r.getFileSize();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        statusLabel.setText(text);
                    }
                });
            }
        });
        final DecryptCommand command = new DecryptCommand(context, set, new String(keyField.getPassword()),
            target, reporter, this);
        setInputEnabled(false);
        new Thread(new Runnable()
        {
            public void run()
            {
                command.run();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        setInputEnabled(true);
                    }
                });
            }
        }, "DecryptWizard").start();
    }

    private final void setInputEnabled(boolean enabled)
    {
        sourceField.setEnabled(enabled);
        keyField.setEnabled(enabled);
        targetField.setEnabled(enabled);
        versionBox.setEnabled(enabled);
        sourceButton.setEnabled(enabled);
        targetButton.setEnabled(enabled);
        startButton.setEnabled(enabled);
        stopButton.setEnabled(!enabled);
    }
}
