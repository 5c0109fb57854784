package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;

public class MainFrame extends JFrame {

    String versionSuffix = " v" + BrandResources.appId;

    protected static String sysVal1Key = "sysval1";
    protected static String sysVal2Key = "sysval2";

    ButtonHandler backupButtonHandler = new ButtonHandler(this);
    MenuHandler menuHandler = new MenuHandler(this);
    ActionForwarder2 menuActionHandler = new ActionForwarder2(this);

    static final ImageIcon saveIcon =
        new ImageIcon((MainFrame.classRef == null ? (MainFrame.classRef = classForName("MainFrame")) : MainFrame.classRef).getResource("/image/cmdSave.gif"));
    static final ImageIcon startBackupIcon =
        new ImageIcon((MainFrame.classRef == null ? (MainFrame.classRef = classForName("MainFrame")) : MainFrame.classRef).getResource("/image/cmdStartBackup.gif"));
    static final ImageIcon stopIcon =
        new ImageIcon((MainFrame.classRef == null ? (MainFrame.classRef = classForName("MainFrame")) : MainFrame.classRef).getResource("/image/cmdStop.gif"));

    static final ImageIcon unzipIcon =
        new ImageIcon((MainFrame.classRef == null ? (MainFrame.classRef = classForName("MainFrame")) : MainFrame.classRef).getResource("/image/cmdUnzip.gif"));

    static final ImageIcon decryptIcon =
        new ImageIcon((MainFrame.classRef == null ? (MainFrame.classRef = classForName("MainFrame")) : MainFrame.classRef).getResource("/image/cmdDecrypt.gif"));

    static final ImageIcon backupTabIcon =
        new ImageIcon((MainFrame.classRef == null ? (MainFrame.classRef = classForName("MainFrame")) : MainFrame.classRef).getResource("/image/ctrlBackup.gif"));
    static final ImageIcon restoreTabIcon =
        new ImageIcon((MainFrame.classRef == null ? (MainFrame.classRef = classForName("MainFrame")) : MainFrame.classRef).getResource("/image/ctrlRestore.gif"));
    static final ImageIcon logTabIcon =
        new ImageIcon((MainFrame.classRef == null ? (MainFrame.classRef = classForName("MainFrame")) : MainFrame.classRef).getResource("/image/ctrlLog.gif"));

    static String saveText = UIRes.instance.getString("C_SAVE");
    static String backupStartText = UIRes.instance.getString("C_BACKUP_START");
    static String backupStopText = UIRes.instance.getString("C_BACKUP_STOP");
    static String restoreFilesText = UIRes.instance.getString("RESTORE_FILES");

    ToolbarButton saveButton = new ToolbarButton(saveIcon);
    ToolbarButton startButton = new ToolbarButton(startBackupIcon);
    ToolbarButton stopButton = new ToolbarButton(stopIcon);

    JPanel backupPanel = new JPanel();
    JPanel restorePanel = new JPanel();
    JPanel logPanel = new JPanel();

    JLabel statusLabel = new JLabel();

    JMenuBar menuBar = new JMenuBar();

    JTabbedPane tabbedPane = new JTabbedPane();

    BorderLayout borderLayout = new BorderLayout();

    JMenu bsetMenu = new JMenu(UIRes.instance.getString("C_BSET"));
    JMenuItem saveMenuItem = new JMenuItem(saveText);
    JMenuItem exitMenuItem = new JMenuItem(UIRes.instance.getString("C_EXIT"));

    JMenu backupMenu  = new JMenu(UIRes.instance.getString("C_BACKUP"));

    JMenu backupSourceMenu = new JMenu(UIRes.instance.getString("C_BSRC_SELECT"));

    JMenu restoreMenu  = new JMenu(UIRes.instance.getString("C_RESTORE"));

    JMenu restoreSourceMenu = new JMenu(UIRes.instance.getString("C_RSRC_SELECT"));
    JMenuItem restoreFilesMenuItem = new JMenuItem(restoreFilesText);

    JMenu toolsMenu = new JMenu(UIRes.instance.getString("MI_TOOLS"));

    JMenu viewMenu  = new JMenu(UIRes.instance.getString("C_VIEW"));
    JMenuItem profileMenuItem = new JMenuItem(UIRes.instance.getString("C_PROFILE"));
    JMenuItem backupMenuItem = new JMenuItem(UIRes.instance.getString("C_BACKUP"));
    JMenuItem restoreMenuItem = new JMenuItem(UIRes.instance.getString("C_RESTORE"));
    JMenuItem logMenuItem = new JMenuItem(UIRes.instance.getString("C_LOG"));
    JMenuItem aboutMenuItem = new JMenuItem(UIRes.instance.getString("ABOUT"));

    JMenuItem unzipMenuItem = new JMenuItem(UIRes.instance.getString("UNZIPLC"));
    JMenuItem decryptMenuItem = new JMenuItem(UIRes.instance.getString("DECRYP_WIZARD"));

    JToolBar toolBar = new JToolBar();

    JSeparator northSeparator = new JSeparator(JSeparator.HORIZONTAL);

    JSeparator southSeparator = new JSeparator(JSeparator.HORIZONTAL);

    JSeparator toolBarSeparator1 = new JSeparator(JSeparator.VERTICAL);
    JSeparator toolBarSeparator2 = new JSeparator(JSeparator.VERTICAL);

    JPanel toolBarContainer = new JPanel();

    BorderLayout toolBarLayout = new BorderLayout();

    JPanel toolBarHolder = new JPanel();

    FlowLayout toolBarFlowLayout = new FlowLayout();

    JMenu newMenu = new JMenu(UIRes.instance.getString("C_NEW"));

    JMenu deleteMenu = new JMenu(UIRes.instance.getString("B_DEL"));

    JMenu backupStartMenu = new JMenu(backupStartText);

    JMenu backupStopMenu = new JMenu(backupStopText);

    JMenuItem newBackupSetItem = new JMenuItem(UIRes.instance.getString("C_NEW_BSET"));

    JMenuItem newLotusItem = new JMenuItem(UIRes.instance.getString("C_NEW_LOTUSBSET"));
    JMenuItem newExchangeItem = new JMenuItem(UIRes.instance.getString("C_NEW_EXCHANGEBSET"));
    JMenuItem newSqlItem = new JMenuItem(UIRes.instance.getString("C_NEW_SQLBSET"));
    /**
     * The action command defaults to the item's text, and handleMenuAction rebuilds this same
     * string to match it. Both expressions must stay identical.
     */
    JMenuItem newMySqlItem = new JMenuItem(UIRes.instance.format("NOUN_BSET", UIRes.instance.format("SPACE_B", "MySQL")));
    JMenuItem newOracleItem = new JMenuItem(UIRes.instance.getString("C_NEW_ORACLEBSET"));

    BorderLayout backupLayout = new BorderLayout();

    BorderLayout restoreLayout = new BorderLayout();

    BorderLayout logLayout = new BorderLayout();

    JPanel statusContainer = new JPanel();

    BorderLayout statusLayout = new BorderLayout();

    public MainFrame() {
    // If initFrame throws, the exception is only printed. The constructor still returns a frame
    // that may be partly built.
    try {
        initFrame();
        setTitle(BrandResources.getTitle(true) + versionSuffix);
    } catch(Exception e) {
        e.printStackTrace();
    }
    }

    // initialize the main window
    private final void initFrame() {

    // Closing is not automatic. windowClosing routes to confirmExit, whose Cancel answer keeps the
    // frame open.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    setIconImage(BrandResources.getLogoImage(true));
    setJMenuBar(menuBar);

    // The constructor replaces this title once initFrame returns. It stays only if
    // BrandResources.getTitle throws.
    setTitle("Example Storage Client" + versionSuffix);

    addWindowListener(new WindowHandler(this));

    getContentPane().setLayout(borderLayout);
    setSize(800, 600);

    tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
    // The tab pane does not take focus from clicks. Focus it gains another way is handed on by
    // focusGained.
    tabbedPane.setRequestFocusEnabled(false);
    tabbedPane.addFocusListener(new FocusHandler(this));
    tabbedPane.addChangeListener(new ChangeEventForwarder(this));

    backupPanel.setLayout(backupLayout);

    restorePanel.setLayout(restoreLayout);

    logPanel.setLayout(logLayout);

    statusContainer.setLayout(statusLayout);

    getContentPane().add(tabbedPane, BorderLayout.CENTER);
    getContentPane().add(statusContainer, BorderLayout.SOUTH);
    getContentPane().add(toolBarContainer, BorderLayout.NORTH);

        tabbedPane.addTab(UIRes.instance.getString("C_BACKUP"), backupTabIcon, backupPanel);
        tabbedPane.addTab(UIRes.instance.getString("C_RESTORE"), restoreTabIcon, restorePanel);
        tabbedPane.addTab(UIRes.instance.getString("C_LOG"), logTabIcon, logPanel);

    initMenus();

    initToolBar();
    }

    // init menus
    private final void initMenus() {

    menuBar.setBorderPainted(false);

    // B set menu
    bsetMenu.addMenuListener(menuHandler);
    menuBar.add(bsetMenu);

    // backup menu
    backupMenu.addMenuListener(menuHandler);
    menuBar.add(backupMenu);

    restoreMenu.addMenuListener(menuHandler);
    menuBar.add(restoreMenu);

    menuBar.add(toolsMenu);

    viewMenu.addMenuListener(menuHandler);
    menuBar.add(viewMenu);

        // B set submenu
    bsetMenu.add(newMenu);

    deleteMenu.addMenuListener(menuHandler);
    bsetMenu.add(deleteMenu);

        bsetMenu.addSeparator();

    saveMenuItem.addActionListener(menuActionHandler);
    bsetMenu.add(saveMenuItem);

        bsetMenu.addSeparator();

    exitMenuItem.addActionListener(menuActionHandler);
    bsetMenu.add(exitMenuItem);

        // new submenu
    newBackupSetItem.addActionListener(menuActionHandler);
    newMenu.add(newBackupSetItem);

    newLotusItem.addActionListener(menuActionHandler);
    newMenu.add(newLotusItem);

    newExchangeItem.addActionListener(menuActionHandler);
    newMenu.add(newExchangeItem);

    newSqlItem.addActionListener(menuActionHandler);
    newMenu.add(newSqlItem);

    newMySqlItem.addActionListener(menuActionHandler);
    newMenu.add(newMySqlItem);

    newOracleItem.addActionListener(menuActionHandler);
    newMenu.add(newOracleItem);

        // backup submenu
    backupSourceMenu.addMenuListener(menuHandler);
    backupMenu.add(backupSourceMenu);

        backupMenu.addSeparator();

    backupStartMenu.addMenuListener(menuHandler);
    backupMenu.add(backupStartMenu);

    backupStopMenu.addMenuListener(menuHandler);
    backupMenu.add(backupStopMenu);

    // restore submenu
    restoreSourceMenu.addMenuListener(menuHandler);
    restoreMenu.add(restoreSourceMenu);

        restoreMenu.addSeparator();

    restoreFilesMenuItem.addActionListener(menuActionHandler);
    restoreMenu.add(restoreFilesMenuItem);

        // tools submenu
    unzipMenuItem.addActionListener(menuActionHandler);
    unzipMenuItem.setIcon(unzipIcon);
    toolsMenu.add(unzipMenuItem);

    decryptMenuItem.addActionListener(menuActionHandler);
    decryptMenuItem.setIcon(decryptIcon);
    toolsMenu.add(decryptMenuItem);

        // view submenu
    profileMenuItem.addActionListener(menuActionHandler);
    viewMenu.add(profileMenuItem);

        viewMenu.addSeparator();

    backupMenuItem.addActionListener(menuActionHandler);
    viewMenu.add(backupMenuItem);

    restoreMenuItem.addActionListener(menuActionHandler);
    viewMenu.add(restoreMenuItem);

    logMenuItem.addActionListener(menuActionHandler);
    viewMenu.add(logMenuItem);

        viewMenu.addSeparator();

    aboutMenuItem.addActionListener(menuActionHandler);
    viewMenu.add(aboutMenuItem);
    }

    // create toolbar
    private final void initToolBar() {

    toolBarHolder.setLayout(toolBarFlowLayout);
    // The layout object is already installed, so changing its settings here still takes effect.
    toolBarFlowLayout.setAlignment(FlowLayout.LEFT);
    toolBarFlowLayout.setHgap(2);
    toolBarFlowLayout.setVgap(0);

    saveButton.setText(saveText);
    saveButton.addActionListener(backupButtonHandler);

    startButton.setText(backupStartText);
    startButton.addActionListener(backupButtonHandler);

    stopButton.setText(backupStopText);
    stopButton.addActionListener(backupButtonHandler);

    getContentPane().add(toolBarContainer, BorderLayout.NORTH);

    toolBarHolder.add(toolBar);
    toolBar.setDoubleBuffered(true);
    toolBar.setBorderPainted(false);
    toolBar.setFloatable(false);

    toolBarContainer.setLayout(toolBarLayout);
    toolBar.add(saveButton);
    toolBar.add(toolBarSeparator1);
    toolBar.add(startButton);
    toolBar.add(stopButton);
    toolBar.add(toolBarSeparator2);

    toolBarContainer.add(toolBarHolder, BorderLayout.CENTER);
    toolBarContainer.add(southSeparator, BorderLayout.SOUTH);
    toolBarContainer.add(northSeparator, BorderLayout.NORTH);
    }

    // add GUI controls
    private final void initContent() {

    // backupPanel holds a LogPanel and restorePanel holds a BackupPanel. The getters below rely on
    // exactly this pairing, each at child index 0.
    backupPanel.add(new LogPanel(), BorderLayout.CENTER);
    restorePanel.add(new BackupPanel(), BorderLayout.CENTER);
    logPanel.add(new LogTablePanel(), BorderLayout.CENTER);

    // The status panel must be added before refreshStatus runs, because getStatusPanel reads child
    // 0 of statusContainer.
    statusContainer.add(createStatusPanel(), BorderLayout.CENTER);
    refreshStatus();

    ComponentUtil.configure(this);
    }

    private final java.awt.Component createStatusPanel() {

    // status panel
    StatusPanel newSP = new StatusPanel();
    newSP.showStatus(UIRes.instance.format("INFMSG_WELCOME", BrandResources.getDefaultTitle()));
    newSP.setBorder(new EmptyBorder(2, 0, 0, 0));

    // Both fields start empty, and refreshStatus fills them using the same keys.
    newSP.addOrUpdateLabel(sysVal1Key, "");
    newSP.addOrUpdateLabel(sysVal2Key, "");
    return newSP;
    }

    public final void refreshStatus() {

    StatusPanel sp = getStatusPanel();

    // Returns early, leaving the fields unchanged, when the status panel or the backup descriptor
    // is missing.
    if (sp == null) return;

    BackupDescriptor desc =
        BrandResources.getHostRef().getBackupDescriptor();

    if (desc == null) return;

    long total = desc.getTotalQuota();
    // Used space is total minus free minus extra quota. Example: total 10 GB, free 4 GB, extra 1
    // GB gives 5 GB shown as used.
    long used = total - desc.getFreeQuota() - desc.getExtraQuota();

        String sizeMsg = ByteFormatUtil.formatBytes(used) + " / " + ByteFormatUtil.formatBytes(total);

    sp.updateLabelText(sysVal1Key, UIRes.instance.format("V_QUOTA", sizeMsg));

        long lbTime = desc.getLastBackupDate().getTime();

        String dateMsg = "";

        // A last-backup time of zero or below means no backup yet, and is shown as " - ".
        if (lbTime <= 0 ) {
            dateMsg = " - ";
        }
        else {
            Calendar lbCal = Calendar.getInstance();
            lbCal.setTime(desc.getLastBackupDate());

            // Calendar.MONTH is zero-based, hence the +1. The result reads year-MM-dd HH:mm, with
            // month index 2 printed as "03".
            dateMsg = lbCal.get(Calendar.YEAR) + "-" + twoDigits(lbCal.get(Calendar.MONTH) + 1) + "-" + twoDigits(lbCal.get(Calendar.DAY_OF_MONTH));

            dateMsg += " " + twoDigits(lbCal.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(lbCal.get(Calendar.MINUTE));
        }

    sp.updateLabelText(sysVal2Key, UIRes.instance.format("V_LASTBACKUP", dateMsg));
    }

    /**
     * Pads only one-character strings: 7 gives "07", 12 stays "12", and -5 stays "-5" because it
     * is already two characters.
     */
    public final String twoDigits(int value) {

    String result = Integer.toString(value);

    if (result.length() == 1) {
            result = "0" + result;
        }

    return result;
    }

    /**
     * Precondition: only call after initContent. getComponent(0) throws
     * ArrayIndexOutOfBoundsException on an empty container, so the null and instanceof check only
     * covers a child of the wrong type.
     */
    protected final LogPanel getBackupPanel() {

    Component comp = backupPanel.getComponent(0);

    if (comp == null || !(comp instanceof LogPanel)) return null;

    return (LogPanel)comp;
    }

    protected final BackupPanel getRestorePanel() {

    Component comp = restorePanel.getComponent(0);

    if (comp == null || !(comp instanceof BackupPanel)) return null;

    return (BackupPanel)comp;
    }

    protected final LogTablePanel getLogPanel() {

    Component comp = logPanel.getComponent(0);

    if (comp == null || !(comp instanceof LogTablePanel)) return null;

    return (LogTablePanel)comp;
    }

    protected final StatusPanel getStatusPanel() {

    Component comp = statusContainer.getComponent(0);

    if (comp == null || !(comp instanceof StatusPanel)) return null;

    return (StatusPanel)comp;
    }

    public static final void showMainFrame() {

    if (BrandResources.mainHandler != null) {
        BrandResources.mainHandler.show();
        return;
    }

    // Single-instance rule: only the first call builds the frame, and later calls just show it
    // again. initContent must run after the constructor and before anything that reads the tab
    // panels or the status panel.
    BrandResources.mainHandler = new MainFrame();
    BrandResources.mainHandler.initContent();

    // update buttons
    BackupSetUtil.updateButtons();

    // center window
    WindowCentering.centerWindow(BrandResources.mainHandler);

    // show main window
    BrandResources.mainHandler.show();

        // check registration
        BrandResources.mainHandler.checkRegistration();
    }

    protected final void confirmExit() {

    String title = BrandResources.getDefaultTitle();
        int result = JOptionPane.showConfirmDialog(this, UIRes.instance.getString("M_INF_SAVE"), title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

    // Yes saves without a further dialog and then exits. Cancel returns and keeps the app running.
    // No, or closing the dialog (CLOSED_OPTION), falls to default and exits without saving.
    switch (result) {

        case JOptionPane.YES_OPTION:
        saveConfig(false);
        break;

        case JOptionPane.CANCEL_OPTION:
        return;

        default:
        break;
    }

    this.setVisible(false);
    this.dispose();

    System.exit(0);
    }

    protected final void openUnzipWizard() {
    UnzipWizard uw = new UnzipWizard(this, BackupSetUtil2.getBackupSet(BackupSetUtil.getCurrentSetName()));
    uw.setVisible(true);
    }

    protected final void openDecryptWizard() {
    DecryptWizard dw = new DecryptWizard(this);
    dw.setVisible(true);
    }

    protected final void restoreSelected() {

        BackupPanel restorePanel = getRestorePanel();
        if (restorePanel == null) return;

    BackupSelection selection = restorePanel.getSelection();


    if (selection != null && selection.getPaths().size() > 0) {
        ActionController actionCtr = new ActionController(BrandResources.getMainHandler(), restorePanel.getSelection());
        actionCtr.setVisible(true);
    }
    else {
                JOptionPane.showMessageDialog(this, UIRes.instance.getString("M_ERR_RESTORESOURCE"), UIRes.instance.getString("V_WARN") ,JOptionPane.WARNING_MESSAGE);
    }
    }

    // open the register dialog for each backup set not found in the registration info
    protected final void checkRegistration() {

    BackupSource2 regInfo = BrandResources.getHostRef().getRegistrationInfo();

    if (regInfo == null) return;

    ArrayList bSets = BackupSetUtil2.getBackupSets();
    // Opens one register dialog for each backup set whose ID is missing from the registration
    // info. Nothing opens if that info or the set list is null.
    for (int i = 0; bSets != null && i < bSets.size(); i++) {

        String bsID = ((BackupSource)bSets.get(i)).getBackupSetId();

        if (regInfo.getBackupSet(bsID) == null) {
        RegisterDialog regDialog = new RegisterDialog(this, bsID);
        regDialog.setVisible(true);
        }
    }
    }

    protected final void saveSettings() {
    saveConfig(true);
    }

    protected final void saveConfig(boolean showDialog) {

    // Any failure while saving is dropped silently. confirmExit therefore goes on to exit even if
    // the save threw.
    try {
        BackupSetUtil.saveIfConfirmed(showDialog);
    } catch (Exception e) { }
    }

    public final void setStatus(String msg) {

    StatusPanel sp = getStatusPanel();

    if (sp != null) sp.showStatus(msg);
    }

    public final void windowClosing(WindowEvent we) {
    confirmExit();
    }

    public final void menuSelected(MenuEvent me) {

    Object source = me.getSource();

    ArrayList bSets = BackupSetUtil2.getBackupSets();

    if (source == bsetMenu) {

                if (bSets.size() <= 0) deleteMenu.setEnabled(false);
        else deleteMenu.setEnabled(true);

        return;
    }

    if (source ==  deleteMenu) {

            // Submenus are emptied and rebuilt every time they open, so they list the backup sets
            // as they are at that moment. Each item's action command is a prefix text plus the
            // backup set ID, and handleMenuAction strips that prefix back off.
            deleteMenu.removeAll();

        for (int i = 0; i < bSets.size(); i++) {

                BackupSource bset = (BackupSource)bSets.get(i);
        JMenuItem item = new JMenuItem(bset.getName());
        item.addActionListener(menuActionHandler);
                item.setActionCommand(UIRes.instance.getString("C_BSET_DEL") + bset.getBackupSetId());
        deleteMenu.add(item);
    }

        return;
    }

        if (source == backupMenu) {

            if (bSets.size() <=0) {
            backupSourceMenu.setEnabled(false);
            backupStartMenu.setEnabled(false);
            }
            else {
            backupSourceMenu.setEnabled(true);
            backupStartMenu.setEnabled(true);
        }

            if (BackupSetUtil.runningJobCount() > 0) backupStopMenu.setEnabled(true);
            else backupStopMenu.setEnabled(false);

        return;
        }

        if (source == backupSourceMenu) {

            backupSourceMenu.removeAll();

            for (int i = 0; i < bSets.size(); i++) {

                BackupSource bset = (BackupSource)bSets.get(i);
        JMenuItem item = new JMenuItem(bset.getName());
        item.addActionListener(menuActionHandler);
                item.setActionCommand(UIRes.instance.getString("C_BSRC_SELECT") + bset.getBackupSetId());
                backupSourceMenu.add(item);
            }

        return;
        }

        if (source == backupStartMenu) {

            backupStartMenu.removeAll();

            for (int i = 0; i < bSets.size(); i++) {

                BackupSource bset = (BackupSource)bSets.get(i);

                // only available for non-running b sets
                if (BackupSetUtil.isRunning(bset.getBackupSetId())) continue;

        JMenuItem item = new JMenuItem(bset.getName());
        item.addActionListener(menuActionHandler);
                item.setActionCommand(backupStartText + bset.getBackupSetId());
                backupStartMenu.add(item);
            }

        return;
        }

        if (source == backupStopMenu) {

            backupStopMenu.removeAll();

            for (int i = 0; i < bSets.size(); i++) {

                BackupSource bset = (BackupSource)bSets.get(i);

                // only available for running b sets
                if (!BackupSetUtil.isRunning(bset.getBackupSetId())) continue;

        JMenuItem item = new JMenuItem(bset.getName());
        item.addActionListener(menuActionHandler);
                item.setActionCommand(backupStopText + bset.getBackupSetId());
                backupStopMenu.add(item);
            }

        return;
        }

        if (source == restoreMenu) {

            if (bSets.size() <= 0) restoreSourceMenu.setEnabled(false);
        else restoreSourceMenu.setEnabled(true);

            BackupPanel restorePanel = getRestorePanel();
            if (restorePanel == null) {

            restoreFilesMenuItem.setEnabled(false);
            return;
        }

        BackupSelection selection = restorePanel.getSelection();

        // A non-null but empty selection still enables the item. restoreSelected then shows the
        // missing-source warning at click time.
        if (selection == null) {

            restoreFilesMenuItem.setEnabled(false);
        return;
        }

        restoreFilesMenuItem.setEnabled(true);
        return;
        }

        if (source == restoreSourceMenu) {

            restoreSourceMenu.removeAll();

            for (int i = 0; i < bSets.size(); i++) {

                BackupSource bset = (BackupSource)bSets.get(i);

        JMenuItem item = new JMenuItem(bset.getName());
        item.addActionListener(menuActionHandler);
                item.setActionCommand(UIRes.instance.getString("C_RSRC_SELECT") + bset.getBackupSetId());
                restoreSourceMenu.add(item);
            }

        return;
        }

    if (source == viewMenu) {

        // The profile item is disabled only when the backup tab is selected and its LogPanel shows
        // the empty view. On any other tab it stays enabled.
        if (backupPanel != tabbedPane.getSelectedComponent()) {
            profileMenuItem.setEnabled(true);
            return;
        }

            LogPanel logPanel = getBackupPanel();
            if (logPanel == null) return;

        if (logPanel.isEmptyView()) profileMenuItem.setEnabled(false);
        else profileMenuItem.setEnabled(true);
        }
    }

    public final void handleMenuAction(ActionEvent e) {

        String bsetName = null;
    Object source = null;
        String actionCommand = null;

        if (e.getSource() instanceof JMenuItem == false) return;

        actionCommand = e.getActionCommand();

    // Items without an explicit action command are matched by their label text. Every comparison
    // here must therefore use the same resource key as the label of that item.
    if (actionCommand.equals(UIRes.instance.getString("C_NEW"))) {
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("C_NEW_BSET"))) {

        BackupSetUtil.showNewBackupSetDialog(false, true);
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("C_NEW_LOTUSBSET"))) {

        BackupSetUtil.newLotusBackupSet(false, true);
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("C_NEW_EXCHANGEBSET"))) {

        BackupSetUtil.newExchangeBackupSet(false, true);
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("C_NEW_SQLBSET"))) {

        BackupSetUtil.newSqlBackupSet(false, true);
        return;
    }

        if (actionCommand.equals(UIRes.instance.format("NOUN_BSET", UIRes.instance.format("SPACE_B", "MySQL")))) {

        BackupSetUtil.newMySqlBackupSet(false, true);
        return;
    }

        if (actionCommand.equals(UIRes.instance.getString("C_NEW_ORACLEBSET"))) {

        BackupSetUtil.newOracleBackupSet(false, true);
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("B_DEL"))) {
        return;
    }

    if (actionCommand.equals(saveText)) {
        saveSettings();
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("C_EXIT"))) {
        confirmExit();
        return;
    }

    // An exact match on the bare prefix text returns here, before the startsWith checks further
    // down.
    if (actionCommand.equals(backupStartText)) {
        return;
    }

    if (actionCommand.equals(backupStopText)) {
        return;
    }

    if (actionCommand.equals(restoreFilesText)) {
        restoreSelected();
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("UNZIPLC"))) {
        openUnzipWizard();
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("DECRYP_WIZARD"))) {
        openDecryptWizard();
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("C_PROFILE"))) {
        // Switches to the backup tab first, so the LogPanel read next is the one that becomes
        // visible.
        if (backupPanel != tabbedPane.getSelectedComponent()) tabbedPane.setSelectedComponent(backupPanel);

            LogPanel logPanel = getBackupPanel();
            if (logPanel == null) return;

        if (!logPanel.isEmptyView())
            BackupSetUtil.clearStore();

        return;
        }

    if (actionCommand.equals(UIRes.instance.getString("C_BACKUP"))) {

        tabbedPane.setSelectedComponent(backupPanel);
            LogPanel logPanel = getBackupPanel();

            if (logPanel != null) logPanel.requestFocus();
        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("C_RESTORE"))) {

        tabbedPane.setSelectedComponent(restorePanel);
            BackupPanel restorePanel = getRestorePanel();

            if (restorePanel != null) restorePanel.requestFocus();

        return;
    }

    if (actionCommand.equals(UIRes.instance.getString("C_LOG"))) {

        tabbedPane.setSelectedComponent(logPanel);
            LogTablePanel logPanel = getLogPanel();

            if (logPanel != null) logPanel.requestFocus();
        return;
        }

    if (actionCommand.equals(UIRes.instance.getString("ABOUT"))) {

        AboutDialog about = new AboutDialog(this);
        about.setVisible(true);
        return;
        }

        // delete backup set
        if (actionCommand.startsWith(UIRes.instance.getString("C_BSET_DEL"))) {

            // Only the first occurrence of the prefix is removed. The rest is the backup set ID
            // put there by menuSelected, though it is held in bsetName.
            bsetName = StringUtil.replaceFirstN(actionCommand, UIRes.instance.getString("C_BSET_DEL"), "", 1);

            // execute delete
            BackupSetUtil.deleteBackupSet(bsetName);

        return;
        }

        // set specific backup source to be displayed in backup panel
        if (actionCommand.startsWith(UIRes.instance.getString("C_BSRC_SELECT"))) {

            tabbedPane.setSelectedComponent(backupPanel);
            LogPanel bPanel = getBackupPanel();
            if (bPanel == null) return;

            // The value passed on is the backup set ID from the item's action command.
            bPanel.setSearchText(StringUtil.replaceFirstN(actionCommand, UIRes.instance.getString("C_BSRC_SELECT"), "", 1));
        return;
        }

        // start backup set
        if (actionCommand.startsWith(backupStartText)) {

            bsetName = StringUtil.replaceFirstN(actionCommand, backupStartText, "", 1);

            LogPanel bPanel = getBackupPanel();
            if (bPanel == null) return;

            BackupSetUtil.runBackupSet(bsetName, bPanel.getLogTable(bsetName));

            return;
        }

        // stop backup set
        if (actionCommand.startsWith(backupStopText)) {

            bsetName = StringUtil.replaceFirstN(actionCommand, backupStopText, "", 1);
            BackupSetUtil.stopJob(bsetName);

        return;
    }

        // set restore backup source in restore panel
        if (actionCommand.startsWith(UIRes.instance.getString("C_RSRC_SELECT"))) {

            tabbedPane.setSelectedComponent(restorePanel);
            BackupPanel rPanel = getRestorePanel();
            if (rPanel == null) return;

            rPanel.selectBackupSource(StringUtil.replaceFirstN(actionCommand, UIRes.instance.getString("C_RSRC_SELECT"), "", 1));
        }
    }

    public final void handleButtonAction(ActionEvent e) {

    Object source = null;
        Object component = null;
        String bsName = null;

    source = e.getSource();
    component = null;

    if (source == saveButton) {
        saveSettings();
        return;
    }

    // What the start button does depends on the selected tab. On the backup tab it runs the
    // current set, and on the restore tab it restores the selection. tabChanged relabels the
    // button to match.
    if (source == startButton) {

        component = tabbedPane.getSelectedComponent();

            if (component == backupPanel) {

            // start backup
            bsName = BackupSetUtil.getCurrentSetName();

                LogPanel bPanel = getBackupPanel();
                if (bPanel == null) return;

            BackupSetUtil.runBackupSet(bsName, bPanel.getLogTable(bsName));

            // start restore
        } else if (component == restorePanel) {
            restoreSelected();
        }

    return;
    }

    if (source == stopButton) {

        // Stop always targets the current set name, whichever tab is showing.
        BackupSetUtil.stopJob(BackupSetUtil.getCurrentSetName());
        return;
    }
    }

    public final void tabChanged(ChangeEvent ce) {

    Object component = tabbedPane.getSelectedComponent();

        // The view item for the tab now showing is disabled. Enabled state of the backup-tab
        // buttons is left to BackupSetUtil.updateButtons.
        if (component == backupPanel) {

        backupMenuItem.setEnabled(false);
        restoreMenuItem.setEnabled(true);
            logMenuItem.setEnabled(true);

        startButton.setText(backupStartText);
            startButton.setVisible(true);
        stopButton.setText(backupStopText);
            stopButton.setVisible(true);
        toolBarSeparator2.setVisible(true);

        BackupSetUtil.updateButtons();

    } else if (component == restorePanel) {

        backupMenuItem.setEnabled(true);
            restoreMenuItem.setEnabled(false);
        logMenuItem.setEnabled(true);

        // On the restore tab the start button becomes "restore files" and is forced enabled. The
        // stop button is hidden.
        startButton.setText(restoreFilesText);
            startButton.setVisible(true);
            stopButton.setVisible(false);
            toolBarSeparator2.setVisible(true);

        startButton.setEnabled(true);

            BackupPanel rPanel = getRestorePanel();

            if (rPanel != null) rPanel.refreshView();

    } else if (component == logPanel) {

        backupMenuItem.setEnabled(true);
            restoreMenuItem.setEnabled(true);
            logMenuItem.setEnabled(false);

            // The log tab has no start or stop action, so both buttons and their separator are
            // hidden.
            startButton.setVisible(false);
        stopButton.setVisible(false);
            toolBarSeparator2.setVisible(false);

            LogTablePanel logPanel = getLogPanel();

            if (logPanel != null) logPanel.refresh();
    }
    }

    /**
     * Passes focus from the tab pane to the first child of the selected tab. It does nothing if
     * that tab has no children.
     */
    public final void focusGained(FocusEvent fe) {

        java.awt.Component activePanel = tabbedPane.getSelectedComponent();

        if (activePanel == null) return;
    if(!(activePanel instanceof Container)) return;

        Container actCont = (Container)activePanel;

    if (actCont.getComponentCount()<= 0) return;

        actCont.getComponent(0).requestFocus();
    }

    // cached class reference used for resource lookup
    static Class classRef;
    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, an unchecked error. Only that can
     * escape from the static field initializers that call this.
     */
    static final Class classForName(String className) {
        try {
            return Class.forName("unnamed." + className);
        }
        catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
