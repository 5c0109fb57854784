package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Lists the backup sets as children of a hidden root so that their logs can be viewed.
 */
public class LogTreePanel extends HeaderPanel
{
    protected ArrayList backupSets;
    protected EventDispatcher2 parentPanel;
    protected EventDispatcher2 selectionListener;
    protected JTree tree;
    protected LogTreeNode rootNode;
    protected ToolbarButton reloadButton;


    /**
     * True until the first node is selected. reload2 sets it again so that the rebuilt tree gets a
     * selection.
     */
    protected boolean selectionPending = true;

    /** 
     * Constructs a LogTreePanel listing the backup sets.
     */
    public LogTreePanel(EventDispatcher2 parentPanel)
    {
        super(BrandResources.restoreIcon, UIRes.res.getText("T_CTRL_LOG"));

        // Read once here. reload2 rebuilds the nodes from this same list.
        this.backupSets = BackupSetUtil2.getBackupSets();
        this.parentPanel = parentPanel;
        this.selectionListener = parentPanel;

        // initView must run first, because addListeners uses tree and reloadButton.
        initView();
        addListeners();

        populate();

        JScrollPane sp = new JScrollPane(this.tree);
        sp.setBorder(new ThemedFieldBorder());

        this.add(sp);
    }

    /*
     * Handles the GUI layout.
     */
    public final void initView()
    {
        JToolBar topPane = new BackupToolBar(0);

        // Reload button.
        this.reloadButton = new ToolbarButton(new ImageIcon(
                LogTreePanel.class.getResource("/image/cmdReload.gif")));
        this.reloadButton.setToolTipText(UIRes.res.getText("C_REFRESH"));
        topPane.add(this.reloadButton);
        this.addToolBar(topPane);

        
        this.rootNode = new LogTreeNode(this);
        this.tree = new JTree(this.rootNode);

        this.tree.setCellRenderer(new LogTreeCellRenderer(this));
        this.tree.setEditable(false);
        // The root is hidden, so each backup set shows as a top-level row.
        this.tree.setRootVisible(false);
        this.tree.setShowsRootHandles(true);
        this.tree.setRowHeight(17);

        // keep the current font name and style, only set the size
        Font font = this.tree.getFont();
        Font dialogPlain12 = new Font(font.getName(), font.getStyle(), 12);
        this.tree.setFont(dialogPlain12);
    }

    public final void addListeners()
    {
        this.tree.addTreeSelectionListener(new TreeSelectionHandler2(this));
        this.tree.addTreeSelectionListener(new TreeSelectionHandler(this));
        this.tree.addKeyListener(new LogTreeKeyHandler(this));
        this.reloadButton.addActionListener(new ReloadActionHandler(this));

        final LogTreePanel panel = this;
        this.addFocusListener(new LogTreeFocusHandler(panel));
    }

    public final void populate()
    {
        addAllBackupSets();
    }

    private final void addBackupSetNode(BackupSource backupSet)
    {
        LogTreeNode node = new LogTreeNode(this, backupSet, 1);
        this.rootNode.add(node);
    }

    protected final void addAllBackupSets()
    {
        int n = backupSets.size();

        // With no sets, one placeholder node is added, and selectFirstNode will then select it.
        if (n == 0)
        {
            this.rootNode.add(
            		new LogTreeNode(
            			this,
            			"No Existing Backup Set",
            			0));
            return;
        }

        Object objs[] = backupSets.toArray();
        for (int i = 0; i < n; i++)
        {
            addBackupSetNode((BackupSource)objs[i]);
        }
    }


    /*
     * Reload the Backup Sets into the tree
     */
    public final void reload2()
    {
        /*
         * reset the tree to empty root node
         */
        this.rootNode.removeAllChildren();

        /*
         * add the BackupSets
         */
        this.addAllBackupSets();

        /*
         * ensure that the DefaultTreeModel know of the changes and
         * that the tree has been repainted (Design detail of JTree API)
         */
        DefaultTreeModel model = (DefaultTreeModel)(this.tree.getModel());
        // Children were changed on the node directly, without model events, so the model must be
        // reloaded for the tree to show them.
        model.reload();

        this.selectionPending = true;
        this.selectFirstNode();
    }

    public final void selectFirstNode()
    {
        // 1. do nothing unless a selection is pending
        // 2. do nothing if no first node
        if (this.selectionPending == false)
        {
            return;
        }
        if (this.rootNode.getChildCount() == 0)
        {
            return;
        }

        // 3. there are node to be selected
        LogTreeNode node = (LogTreeNode)this.rootNode.getFirstChild();
        // A selection path must start at the root, even though the root is hidden.
        ArrayList list = new ArrayList(2);
        list.add(rootNode);
        list.add(node);

        this.tree.setSelectionPath(
        		new TreePath(list.toArray()));

        // 4. selection take place
        this.selectionPending = false;
    }

    /**
     * Matches on backup set ID. Placeholder nodes are skipped, a miss leaves the selection
     * unchanged, and selectionPending is not changed.
     */
    public final void selectNodeByName(String name)
    {
        // 1. do nothing if no name is given
        // 2. do nothing if there are no nodes
        if (name == null)
        {
            return;
        }
        int count = this.rootNode.getChildCount();
        if (count == 0)
        {
            return;
        }

        // 3. there are node to be selected
        for (int i=0; i < count; i++)
        {
            LogTreeNode node = (LogTreeNode)this.rootNode.getChildAt(i);
            Object userObj = node.getUserObject();

            if (userObj instanceof BackupSource)
            {
                // compare the data with name; if match then select it
                if (name.equals(((BackupSource)userObj).getBackupSetId()))
                {
                    ArrayList list = new ArrayList(2);
                    list.add(this.rootNode);
                    list.add(node);
                    this.tree.setSelectionPath(
                    		new TreePath(list.toArray()));

                    // set focus
                    this.tree.requestFocus();
                    return;
                }
            }
        }

        return;
    }

    /**
     * Loads a class by name.
     */
    static final Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
    }
}
