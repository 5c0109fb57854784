/*
 * A modal wizard that creates a backup set in five steps: name, source, schedule, encryption and
 * summary, with step 6 closing the dialog. The constructor collects the existing set names so
 * initBackupSet can pick a free default name, builds the layout and opens at step 1. setStep swaps
 * the center panel, sets the texts and stores the target step numbers as the buttons' action
 * commands. Step panels are created on first use and kept in fields, so going back shows the same
 * panel. The set is saved on entering step 5, or by finish when saveOnClose is set and no save has
 * happened yet.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class NewBackupSetDialog extends JDialog {
    protected boolean firstTime = true;
    /**
     * Filled in the constructor before initBackupSet runs, and read by the free-name search in
     * initBackupSet and newBackupSet.
     */
    protected ArrayList existingNames = new ArrayList();

    /**
     * Stays null if BrandResources.getHostRef or the BackupSource constructor throws, and the step
     * panels are then built around null.
     */
    protected BackupSource backupSet = null;
    protected JPanel namePanel = null;
    protected NameInputPanel nameInput = null;
    protected JPanel sourcePanel = null;
    protected JPanel schedulePanel = null;
    protected EncryptionPanel2 encryptPanel = null;
    /**
     * The panel now in cardPanel's center; showPanel removes it before adding the next one.
     */
    protected Component currentPanel = null;

    /**
     * finish saves only when this is true and saved is still false; saved becomes true in
     * saveBackupSet.
     */
    protected boolean saveOnClose = false;
    protected boolean saved = false;

    JPanel contentPanel = new JPanel();
    JPanel cardPanel = new JPanel();

    // navigation panel
    JPanel buttonPanel = new JPanel();
    JPanel navPanel = new JPanel();
    JButton previousButton = new JButton();
    JButton nextButton = new JButton();
    JButton cancelButton = new JButton();

    JTextArea messageArea = new MessageArea(this);
    TitledBorder titleBorder = BackupSetUtil.createTitledBorder("");

    static final String nameMessage = UIRes.instance.getMessage("M_INF_NEW_BSET1");
    static String sourceMessage = UIRes.instance.formatMessage("M_INF_NEW_BSET2", UIRes.instance.getMessage("V_FileOrAndDir"));
    static final String scheduleMessage = UIRes.instance.getMessage("M_INF_NEW_BSET3");
    static final String encryptMessage = UIRes.instance.getMessage("M_INF_NEW_BSET4");
    static final String summaryMessage = UIRes.instance.getMessage("M_INF_NEW_BSET5");

    static String noSourceError = UIRes.instance.formatMessage("M_ERR_SOURCE", UIRes.instance.getMessage("V_FileOrAndDir"));

    //Construct the dialog
    public NewBackupSetDialog(Frame frame) {
        super(frame, UIRes.instance.formatMessage("T_ADD", UIRes.instance.getMessage("C_NEW_BSET")));

        // Names must be collected before initBackupSet, whose naming loop reads existingNames.
        ArrayList list = BackupSetUtil2.getBackupSets();
        for (int i = 0; i < list.size(); i++) {
            BackupSource bs = (BackupSource) list.get(i);
            existingNames.add(bs.getName());
        }
        initBackupSet();

        setResizable(false);
        setModal(true);
        // Closing the window is handled by WindowCloseListener rather than disposing directly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(400, 200);
        setVisible(false);
        contentPanel.setLayout(new BorderLayout(0, 0));
        getContentPane().add("Center", contentPanel);
        cardPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.add("Center", cardPanel);
        buttonPanel.setLayout(new BorderLayout(0, 0));
        getContentPane().add("South", buttonPanel);
        navPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttonPanel.add("Center", navPanel);
        previousButton.setText("< Previous");
        previousButton.setActionCommand("Previous");
        navPanel.add(previousButton);
        nextButton.setText("Next >");
        nextButton.setActionCommand("Next");
        navPanel.add(nextButton);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        buttonPanel.add("West", cancelButton);
        messageArea.setText("Please type a name for this new Backup Set.");
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        cardPanel.add("North", messageArea);

        // localization
        ComponentUtil.initDialog(this);
        // The English texts set above are replaced here by localized resources.
        messageArea.setText(UIRes.instance.getMessage("M_INF_NEW_BSET1"));
        previousButton.setText(UIRes.instance.getMessage("B_PREVIOUS"));
        nextButton.setText(UIRes.instance.getMessage("B_NEXT"));
        cancelButton.setText(UIRes.instance.getMessage("B_CANCEL"));

        // misc initialization
        setPanelBorders();
        addListeners();

        // Showing the first step before pack lets pack size the dialog around the name panel.
        setStep(1);
        pack();
        // With no owner frame, the dialog keeps its default location.
        if (frame == null) return;

        // center the dialog over the owner frame
        Rectangle r1 = frame.getBounds();
        Rectangle r2 = getBounds();

        // Centers the dialog on the owner frame, or offsets it 10 px from the frame's corner along
        // any axis where it is as large as the frame or larger. For example, a frame of 800x600 at
        // (100,50) and a dialog of 400x400 give x = 100+200 = 300 and y = 50+100 = 150.
        int x = r1.x;
        int y = r1.y;
        if (r2.width >= r1.width) {
            x += 10;
        } else {
            x += (r1.width - r2.width) / 2;
        }
        if (r2.height >= r1.height) {
            y += 10;
        } else {
            y += (r1.height - r2.height) / 2;
        }
        setLocation(x, y);
    }

    /**
     * Packs first and then raises each dimension to at least 400. For example, a packed size of
     * 350x420 becomes 400x420.
     */
    public final void pack() {
        super.pack();
        Dimension size = getSize();
        if (size.height < 400)
            size.height = 400;
        if (size.width < 400)
            size.width = 400;
        getMinimumSize();
        setSize(size);
    }

    public final void setPanelBorders() {
        contentPanel.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));

        buttonPanel.setBorder(new javax.swing.border.EmptyBorder(5, 7, 5, 2));

        cardPanel.setBorder(titleBorder);
        messageArea.setBorder(new javax.swing.border.EmptyBorder(0, 5, 5, 5));
    }

    public final void addListeners() {
        addWindowListener(new WindowCloseListener(this));
        previousButton.addActionListener(new PreviousListener(this));
        nextButton.addActionListener(new NextListener(this));
        cancelButton.addActionListener(new ButtonActionListener2(this));
    }

    /**
     * Starts a FILE set with the current time as its id and the first free name. For example, with
     * the names prefix+"1" and prefix+"2" taken, the loop stops at 3.
     */
    protected void initBackupSet() {
        try {
            AppContext host = BrandResources.getHostRef();
            backupSet = new BackupSource(host);
        } catch (Exception e) {
            return;
        }

        backupSet.setBackupType("FILE");
        backupSet.setBackupSetId(Long.toString(System.currentTimeMillis()));

        String prefix = UIRes.instance.getMessage("V_FILE") + UIRes.instance.getMessage("V_BSet") + "-";
        int i = 1;
        while (existingNames.contains(prefix + Integer.toString(i))) {
            i++;
        }
        backupSet.setName(prefix + Integer.toString(i));

        backupSet.setEngine(new BackupOptions());
        // 128 * 1024 = 131072 bytes, the same block size newBackupSet uses.
        backupSet.setBlockSize(128 * 1024L);

        String s = UIRes.instance.getMessage("V_Schedule") + "-1";
        ScheduleEntry ste = new ScheduleEntry(s, "21", "0", "-1");
        // This default entry goes into the selected paths list, one of the four lists that
        // validateSchedule counts, so a new set passes that check without a prompt.
        backupSet.getSelectedPaths().add(ste);
    }

    /**
     * Makes backupSet a new set of the given type with what every database set starts with: the
     * time as its id, the first free name prefix + number, the default options and 128 KB blocks.
     * False, with backupSet left null, when no host reference can be had.
     */
    protected final boolean newBackupSet(String type, String prefix) {
        try {
            backupSet = new BackupSource(BrandResources.getHostRef());
        } catch (Exception e) {
            return false;
        }
        backupSet.setBackupType(type);
        backupSet.setBackupSetId(Long.toString(System.currentTimeMillis()));
        int i = 1;
        while (existingNames.contains(prefix + i)) {
            ++i;
        }
        backupSet.setName(prefix + i);
        backupSet.setEngine(new BackupOptions());
        backupSet.setBlockSize(131072L);
        return true;
    }

    protected Component getNamePanel() {
        if (namePanel == null) {
            namePanel = new JPanel(new BorderLayout(0, 0));
            namePanel.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
            namePanel.add("North", getNameInput());
        }
        return namePanel;
    }

    /**
     * Builds a new NameInputPanel on every call and replaces nameInput. getNamePanel calls this
     * only once, because it caches namePanel. The name cannot be edited here.
     */
    protected Component getNameInput() {
        nameInput = new NameInputPanel(backupSet);
        nameInput.setNameEditable(false);
        return nameInput;
    }

    protected Component getSourcePanel() {
        if (sourcePanel == null) {
            sourcePanel = new DbServerPanel(backupSet);
            TreePanel tree = ((DbServerPanel) sourcePanel).getOptionsPanel();

            // When the source options panel is a ShellFolderTree, it is expanded to its selected
            // paths as soon as it is created.
            if (tree != null && tree instanceof ShellFolderTree) {
                ((ShellFolderTree) tree).expandSelectFast();
            }
        }
        return sourcePanel;
    }

    protected Component getSchedulePanel() {
        if (schedulePanel == null) {
            schedulePanel = new SchedulePanel(backupSet);
        }
        return schedulePanel;
    }

    protected final Component getEncryptPanel() {
        if (encryptPanel == null) {
            encryptPanel = new EncryptionPanel2(backupSet);
            encryptPanel.setBorder(new javax.swing.border.EmptyBorder(0, 5, 5, 5));
        }
        return encryptPanel;
    }

    protected final Component getSummaryPanel() {
        // Gives a new empty panel on every call; the summary step has no content of its own.
        return new JPanel();
    }

    public final void setStep(int step) {
        // Any step number other than 1 to 6 does nothing. Step 3 leaves Previous as step 2 left
        // it, which is enabled. Step 4 resets the Next label, which step 5 changes to Finish.
        switch (step) {
            case 1:
                titleBorder.setTitle(UIRes.instance.getMessage("C_BSET"));
                messageArea.setText(nameMessage);
                showPanel(getNamePanel());
                previousButton.setEnabled(false);
                nextButton.setActionCommand(Integer.toString(2));
                break;

            case 2:
                titleBorder.setTitle(UIRes.instance.getMessage("T_SOURCE"));
                messageArea.setText(sourceMessage);
                showPanel(getSourcePanel());
                previousButton.setEnabled(true);
                previousButton.setActionCommand(Integer.toString(1));
                nextButton.setActionCommand(Integer.toString(3));
                break;

            case 3:
                titleBorder.setTitle(UIRes.instance.getMessage("T_SCHEDULE"));
                messageArea.setText(scheduleMessage);
                showPanel(getSchedulePanel());
                previousButton.setActionCommand(Integer.toString(2));
                nextButton.setActionCommand(Integer.toString(4));
                break;

            case 4:
                titleBorder.setTitle(UIRes.instance.getMessage("T_SETTING_ENCRYPT"));
                messageArea.setText(encryptMessage);
                showPanel(getEncryptPanel());
                previousButton.setActionCommand(Integer.toString(3));
                nextButton.setText(UIRes.instance.getMessage("B_NEXT"));
                nextButton.setActionCommand(Integer.toString(5));
                break;

            case 5:
                // The set is saved before the summary appears. Previous and Cancel are then
                // disabled, so the only way forward is Finish, with action command 6, which calls
                // finish.
                saveBackupSet();
                titleBorder.setTitle(UIRes.instance.getMessage("T_SUMMARY"));
                messageArea.setText(summaryMessage);
                showPanel(getSummaryPanel());
                previousButton.setEnabled(false);
                nextButton.setText(UIRes.instance.getMessage("B_FINISH"));
                nextButton.setActionCommand(Integer.toString(6));
                cancelButton.setEnabled(false);
                break;

            case 6:
                finish();
                break;
        }
    }

    protected final void saveBackupSet() {
        saved = true;
        BackupSetUtil.addBackupSet(backupSet);
    }

    public final void showPanel(Component panel) {
        // A null panel is ignored. After the swap, validate and repaint are needed because the
        // dialog's components changed while it may be showing.
        if (panel == null) return;

        if (currentPanel != null) {
            cardPanel.remove(currentPanel);
        }
        currentPanel = panel;
        cardPanel.add("Center", panel);
        cardPanel.validate();
        cardPanel.repaint();
        panel.requestFocus();
    }

    public final boolean validateName() {
        // The name is written to the backup set only after the input passes its own check.
        if (!nameInput.isInputValid()) return false;
        nameInput.save();
        return true;
    }

    public final boolean validateSource() {
        // A set of type "Microsoft Exchange Server" skips the path check. Every other type needs
        // at least one included path, or an error is shown.
        if ("Microsoft Exchange Server".equals(backupSet.getBackupType())) {
            return true;
        }

        if (backupSet.getIncludedPaths().size() == 0) {
            BackupSetUtil.showErrorMessage(this, noSourceError);
            return false;
        }
        return true;
    }

    public final boolean validateSchedule() {
        // Adds up the sizes of four lists. When the total is zero, the user is asked to confirm,
        // and the step passes only when confirmWith returns 1.
        int size = backupSet.getSelectedPaths().size() +
                backupSet.getPendingPaths().size() +
                backupSet.getScanResults().size() +
                backupSet.getSkippedPaths().size();
        if (0 + size == 0) {
            if (BackupSetUtil.confirmWith(this, UIRes.instance.getMessage("M_ERR_SCHEDULE"), UIRes.instance.getMessage("V_INFO")) != 1)
                return false;
        }
        return true;
    }

    public final void setSaveOnClose(boolean save) {
        saveOnClose = save;
    }

    public final void finish() {
        // Skips a second save when step 5 already saved the set. Without saveOnClose, closing
        // before step 5 disposes the dialog without saving.
        if (saveOnClose && !saved) {
            saveBackupSet();
        }
        dispose();
    }
}
