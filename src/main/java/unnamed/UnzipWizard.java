package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Tools > Unzip: extracts the .zip files of a local copy into a folder, keeping the folder
 * structure. A.txt.zip becomes A.txt.
 */
public class UnzipWizard extends BaseDialog implements ActionListener
{
    static final int readyState = 0;
    static final int workingState = 1;
    static final int finishedState = 2;
    static final int stoppedState = 3;
    static final int errorState = 4;

    volatile boolean closeRequested;
    volatile boolean busy;
    volatile boolean errorOccurred;
    volatile boolean buttonReleased = true;
    volatile int lastState;

    private final JTextField sourceField = new JTextField(30);
    private final JTextField targetField = new JTextField(30);
    private final JButton sourceButton = new JButton(UIRes.res.getText("B_BROWSE"));
    private final JButton targetButton = new JButton(UIRes.res.getText("B_BROWSE"));
    private final JButton startButton = new JButton(UIRes.res.getText("B_START"));
    final JButton stopButton = new JButton(UIRes.res.getText("B_STOP"));
    private final JButton closeButton = new JButton(UIRes.res.getText("B_CLOSE"));
    private final JLabel statusLabel = new JLabel(" ");

    public UnzipWizard(Frame owner, BackupSource backupSet)
    {
        super(owner);
        setTitle(UIRes.res.getText("T_UNZIP"));
        if (backupSet != null && backupSet.getArchiveOptions().getLocalCopyPath() != null)
        {
            sourceField.setText(backupSet.getArchiveOptions().getLocalCopyPath());
        }

        JPanel fields = new JPanel(new GridLayout(4, 1));
        fields.add(new JLabel(UIRes.res.getText("T_UNZIP_SOURCE")));
        fields.add(ComponentUtil.folderRow(sourceField, sourceButton));
        fields.add(new JLabel(UIRes.res.getText("T_UNZIP_TARGET")));
        fields.add(ComponentUtil.folderRow(targetField, targetButton));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(startButton);
        buttons.add(stopButton);
        buttons.add(closeButton);

        getContentPane().add(fields, BorderLayout.NORTH);
        getContentPane().add(statusLabel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        sourceButton.addActionListener(this);
        targetButton.addActionListener(this);
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
        closeButton.addActionListener(this);
        stopButton.addMouseListener(new ToggleMouseListener(this));
        stopButton.setEnabled(false);
        setState(readyState);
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
            startUnzip();
        }
        else if (source == stopButton)
        {
            lastState = stoppedState;
        }
        else if (source == closeButton)
        {
            closeWizard();
        }
    }

    protected void onEscape()
    {
        closeWizard();
    }

    private final void startUnzip()
    {
        File source = new File(sourceField.getText().trim());
        String target = targetField.getText().trim();
        if (!source.isDirectory())
        {
            JOptionPane.showMessageDialog(this, UIRes.res.getText("M_UNZIP_NO_SOURCE"));
            return;
        }
        if (target.length() == 0)
        {
            JOptionPane.showMessageDialog(this, UIRes.res.getText("M_UNZIP_NO_TARGET"));
            return;
        }
        setInputEnabled(false);
        new FileTransferThread(this, source, target).start();
    }

    final void setInputEnabled(boolean enabled)
    {
        sourceField.setEnabled(enabled);
        targetField.setEnabled(enabled);
        sourceButton.setEnabled(enabled);
        targetButton.setEnabled(enabled);
        startButton.setEnabled(enabled);
    }

    final void setState(int state)
    {
        String[] keys = { "M_UNZIP_READY", "M_UNZIP_WORKING", "M_UNZIP_FINISHED", "M_UNZIP_STOPPED",
            "M_UNZIP_ERROR" };
        statusLabel.setText(UIRes.res.getText(keys[state]));
    }

    /**
     * Closes the wizard, or, while an unzip runs, stops it and closes once it has ended.
     */
    final void closeWizard()
    {
        if (busy)
        {
            closeRequested = true;
            lastState = stoppedState;
            return;
        }
        hideAndDispose();
    }

    /**
     * Extracts every .zip file under source into the same relative path under target, until
     * stopped. The first error ends the run in the error state.
     */
    final void unzip(File source, File target)
    {
        try
        {
            unzipFolder(source, target);
        }
        catch (IOException e)
        {
            errorOccurred = true;
            lastState = errorState;
            statusLabel.setText(e.getMessage());
        }
    }

    private final void unzipFolder(File folder, File target) throws IOException
    {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length && lastState != stoppedState; i++)
        {
            String name = files[i].getName();
            if (files[i].isDirectory())
            {
                unzipFolder(files[i], new File(target, name));
            }
            else if (name.endsWith(".zip"))
            {
                unzipFile(files[i], new File(target, name.substring(0, name.length() - 4)));
            }
        }
    }

    private final void unzipFile(File zip, File target) throws IOException
    {
        target.getParentFile().mkdirs();
        try (ZipFile zipFile = new ZipFile(zip))
        {
            Enumeration entries = zipFile.entries();
            if (!entries.hasMoreElements())
            {
                return;
            }
            ZipEntry entry = (ZipEntry) entries.nextElement();
            try (InputStream in = zipFile.getInputStream(entry);
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(target)))
            {
                in.transferTo(out);
            }
            target.setLastModified(entry.getTime());
        }
    }
}
