package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the files the server holds for one backup set, in the version chosen above it
 * ("Current" or an earlier backup job), with a check box on each row. The ticks are kept in the
 * selection, whose entries are the row's path, version and type.
 */
public abstract class RestoreTreePanel extends JPanel
{
    static final Icon closedFolderIcon = new ImageIcon(RestoreTreePanel.class.getResource("/image/fDirClosed.gif"));
    static final Icon openFolderIcon = new ImageIcon(RestoreTreePanel.class.getResource("/image/fDirOpen.gif"));
    protected static final Icon rootIcon = new ImageIcon(RestoreTreePanel.class.getResource("/image/fRoot.gif"));
    private static final int CHECK_WIDTH = new JCheckBox().getPreferredSize().width;

    protected JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    protected BackupSelection selection = null;
    protected ListProvider restoreManager = null;
    protected BackupSource backupSet = null;
    protected JComboBox versionBox = new JComboBox();

    TreeNodePopupMenu selectMenu = new TreeNodePopupMenu();
    TreeNodePopupMenu selectAllMenu = new TreeNodePopupMenu();

    public RestoreTreePanel()
    {
        super(new BorderLayout(0, 5));
        JPanel versionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        versionPanel.add(new JLabel(UIRes.instance.getString("T_RESTORE_VERSION")));
        versionPanel.add(versionBox);
        add(versionPanel, BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new TreeCellRenderer2(this));
        tree.addMouseListener(new MouseReleaseHandler(this));
        versionBox.addItemListener(new ItemStateHandler2(this));

        selectMenu.add(new DeselectAction(this, UIRes.instance.getString("MI_SELECT")));
        selectAllMenu.add(new ActionButtonAction(this, UIRes.instance.getString("MI_SELECT")));
        selectAllMenu.add(new ActionBinding(this, UIRes.instance.getString("MI_SELECTALL")));
        selectAllMenu.add(new ControllerAction(this, UIRes.instance.getString("MI_DESELECT")));
    }

    protected abstract void populateTree(FileTreeNode2 root);

    /**
     * Shows the files of set, in its current version, with nothing ticked.
     */
    public final void setBackupSet(BackupSource set)
    {
        AppContext context = BrandResources.getHostRef();
        backupSet = set;
        selection = null;
        versionBox.removeAllItems();
        if (set != null)
        {
            selection = new BackupSelection(context);
            selection.setLabel(set.getBackupSetId());
            selection.setArchiveDir("Current");
            restoreManager = new ListProvider(context, selection, new RestoreProgress());
            // The earlier versions are the backup jobs of the set, which are named by their
            // start time and have a job log each.
            List jobs = BackupJobLogger.listLogFiles(set.getBackupSetId(), context);
            Collections.sort(jobs, Collections.reverseOrder());
            versionBox.addItem("Current");
            for (int i = 0; i < jobs.size(); i++)
            {
                if (((String) jobs.get(i)).matches("\\d{4}(-\\d\\d){5}")) versionBox.addItem(jobs.get(i));
            }
        }
        reloadTree();
    }

    public final BackupSelection getSelection()
    {
        return selection;
    }

    /**
     * A new version was chosen: its files are shown and the ticks start again.
     */
    final void onTypeChanged(ItemEvent e)
    {
        if (e.getStateChange() != ItemEvent.SELECTED || selection == null) return;
        String version = (String) e.getItem();
        if (version.equals(selection.getServer())) return;
        selection.setArchiveDir(version);
        selection.getPaths().clear();
        selection.getExcludedPaths().clear();
        reloadTree();
    }

    public final void reloadTree()
    {
        String label = (backupSet == null) ? "" : backupSet.getName();
        FileTreeNode2 root = new FileTreeNode2(this, null, rootIcon, label, false, false);
        tree.setModel(new DefaultTreeModel(root));
        if (selection == null) return;
        disableTree();
        try
        {
            populateTree(root);
        }
        finally
        {
            enableTree();
        }
    }

    protected final void disableTree()
    {
        tree.setEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    protected final void enableTree()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        tree.setEnabled(true);
    }

    /**
     * A click on a row's check box ticks or clears it; the popup trigger opens the select menu on
     * a file, or the select-all menu on a folder.
     */
    final void onTreeMouseClick(MouseEvent e)
    {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null || !tree.isEnabled() || !(path.getLastPathComponent() instanceof FileTreeNode2)) return;
        FileTreeNode2 node = (FileTreeNode2) path.getLastPathComponent();
        if (e.isPopupTrigger())
        {
            if ("".equals(node.getPathKey())) return;
            tree.setSelectionPath(path);
            TreeNodePopupMenu menu = node.isSelected() ? selectAllMenu : selectMenu;
            menu.setNode(node);
            menu.show(tree, e.getX(), e.getY());
            return;
        }
        Rectangle bounds = tree.getPathBounds(path);
        if (e.getButton() == MouseEvent.BUTTON1 && bounds != null && e.getX() < bounds.x + CHECK_WIDTH)
        {
            if (node.getState() >= 2) deselectNode(node);
            else selectNode(node);
        }
    }

    final void selectNode(DefaultMutableTreeNode node)
    {
        changeSelection(node, true);
    }

    final void deselectNode(DefaultMutableTreeNode node)
    {
        changeSelection(node, false);
    }

    /**
     * Ticks each row right below node.
     */
    final void selectAllNodes(DefaultMutableTreeNode node)
    {
        for (int i = 0; node != null && i < node.getChildCount(); i++)
        {
            changeSelection((DefaultMutableTreeNode) node.getChildAt(i), true);
        }
    }

    private final void changeSelection(DefaultMutableTreeNode node, boolean select)
    {
        if (!(node instanceof FileTreeNode2) || selection == null) return;
        String key = ((FileTreeNode2) node).getPathKey();
        if ("".equals(key)) return;
        try
        {
            if (select) selection.selectPath(key);
            else selection.deselectPath(key);
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(this, ex.getMessage(), UIRes.instance.getString("V_WARN"),
                JOptionPane.WARNING_MESSAGE);
        }
        tree.repaint();
    }
}
