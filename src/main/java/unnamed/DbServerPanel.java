package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/** A panel showing a server's databases. */
public class DbServerPanel extends javax.swing.JPanel {
  // constructor ................................................................

  /** Constructs a database server panel. */
  public DbServerPanel() {
    btnBrowse = new javax.swing.JButton();
    panPath = new javax.swing.JPanel();
    panBottom = new javax.swing.JPanel();
    txtPath = new javax.swing.JTextField();

    setLayout(new java.awt.BorderLayout(0, 5));

    setSize(430, 270);
    panBottom.setLayout(new java.awt.BorderLayout(0, 0));
    add("South", panBottom);

    panBottom.setBorder(BackupSetUtil.createTitledBorder(UIRes.instance.getText("F_TMPDIR")));
    panPath.setBorder(new javax.swing.border.EmptyBorder(0, 5, 5, 5));
    java.awt.GridBagLayout gridbag = new java.awt.GridBagLayout();
    java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
    panPath.setLayout(gridbag);

    c.fill = java.awt.GridBagConstraints.HORIZONTAL;

    // Read-only so the path changes only through the chooser.
    txtPath.setEditable(false);
    txtPath.setBackground(java.awt.Color.white);
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    gridbag.setConstraints(txtPath, c);
    panPath.add(txtPath);

    // GridBagLayout copies the constraints in setConstraints, so reusing c for the button does not
    // change the text field's layout.
    c.gridx = 1;

    c.insets = new java.awt.Insets(0, 5, 0, 0);

    // Only the text field has weight, so it takes all extra width and the button keeps its
    // preferred size.
    c.weightx = 0.0;

    gridbag.setConstraints(btnBrowse, c);
    panPath.add(btnBrowse);

    panBottom.add("Center", panPath);
    ComponentUtil.setup(this);

    btnBrowse.setText(UIRes.instance.getText("B_CHANGE"));

    // setup action listeners

    ButtonActionListener3 L = new ButtonActionListener3(this);
    btnBrowse.addActionListener(L);
  }

  /**
   * Constructs a database server panel for the specified backup source.
   *
   * @param bs
   *          Backup source.
   */
  public DbServerPanel(BackupSource bs) {
    // The no-argument constructor builds the temp-folder section first. A null source then leaves
    // server and panOptions null and adds no centre panel, so refresh() needs a non-null source.
    this();
    if (bs == null) {
      return;
    }

    server = bs;
    add("Center", createOptionsPanel());
    String btype = bs.getBackupType();
    // These six type names must match the ones handled in createOptionsPanel(). Any other type
    // gets the generic tree and has no temp folder to choose.
    if ("Lotus Domino".equals(btype) || "Lotus Notes".equals(btype) || "Microsoft Exchange Server".equals(btype)
        || "Microsoft SQL Server".equals(btype) || "MySQL".equals(btype) || "Oracle Database Server".equals(btype)) {
      txtPath.setText(bs.getParentDir());
    } else {
      panBottom.setVisible(false); // no path selection GUI
    }
  }

  // Methods ....................................................................

  /**
   * Returns the panel showing the databases to be selected for the backupset.
   *
   * @return Panel.
   */
  public final TreePanel getOptionsPanel() {
    return panOptions;
  }

  /** Refreshes the options panel. */
  public final void refresh() {
    panOptions.refresh();
  }

  /**
   * Allows the selection of a temp folder.
   *
   * @param e
   *          Associated action event.
   */
  final void browseForPath(ActionEvent e) {
    JFileChooser jfc = BackupSetUtil.getDirectoryChooserFor(txtPath.getText());

    // Cancelling the dialog leaves both the field and the source unchanged.
    if (jfc.showDialog(this, UIRes.instance.getText("B_OK")) == JFileChooser.APPROVE_OPTION)
      try {
        // Resolving the canonical path can throw an IOException. The error is shown and neither
        // the field nor the source is updated.
        String selPath = jfc.getSelectedFile().getCanonicalPath();

        txtPath.setText(selPath);
        server.setParentDir(selPath); // we have a new temp path
      } catch (Exception ex) {
        BackupSetUtil.showErrorMessage(getTopLevelAncestor(), ex.getMessage());
      }
  }

  // Protected methods ..........................................................

  /**
   * Creates the GUI for the database selection panel.
   *
   * @return GUI.
   */
  protected final JPanel createOptionsPanel() {
    // Returns a placeholder and leaves panOptions null.
    if (server == null) {
      return new JPanel();
    }
    String type = server.getBackupType();
    if ("Lotus Domino".equals(type) || "Lotus Notes".equals(type))
      panOptions = new ControlPanel(server);
    else if ("Microsoft Exchange Server".equals(type))
      panOptions = new ExchangeTreeView(server);
    else if ("Microsoft SQL Server".equals(type))
      panOptions = new SqlServerBrowser(server);
    else if ("MySQL".equals(type))
      panOptions = new MySqlSourceNode(server);
    else if ("Oracle Database Server".equals(type))
      panOptions = new OracleTreePanel(server);
    else
      panOptions = new ShellFolderTree(server);

    return panOptions;
  }

  // Attributes .................................................................

  /** Backup source. */
  protected BackupSource server = null;

  // GUI components .............................................................

  /** Panel showing the databases to be selected for the backupset. */
  protected TreePanel panOptions = null;

  javax.swing.JPanel panBottom;

  javax.swing.JButton btnBrowse;

  javax.swing.JTextField txtPath;

  javax.swing.JPanel panPath;
}
