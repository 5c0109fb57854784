package unnamed;

import com.ahsay.afc.microsoft.MSExchangeBackupEvent;
import com.ahsay.afc.microsoft.MSExchangeBackupManager;
import com.ahsay.obm.ui.UIRes;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class represents a tree view of exchange groups.
 */
public class ExchangeTreeView extends ShellFolderTree
{
	//-------------------------------------------------------------------------
	// Protected Variables

	/** Current Exchange backup event. */
	protected MSExchangeBackupEvent event = null;

	/** Current Exchange backup manager. */
	protected MSExchangeBackupManager manager = null;

	//-------------------------------------------------------------------------
	// Statics

	protected static String currentName = "";

	//-------------------------------------------------------------------------
	// Protected Statics

	/** Icon for a exchange site set. */
	protected static final Icon iconSiteSet = new ImageIcon(ExchangeTreeView.class.getResource("/image/node_ex_ss.gif"));

	/** Icon for a exchange server. */
	protected static final Icon iconServer = new ImageIcon(ExchangeTreeView.class.getResource("/image/node_ex_svr.gif"));

	/** Icon for a exchange enterprise. */
	protected static final Icon iconEpa = new ImageIcon(ExchangeTreeView.class.getResource("/image/node_ex_epa.gif"));

	/** Icon for a mail storage group. */
	protected static final Icon iconStorageGroup = new ImageIcon(ExchangeTreeView.class.getResource("/image/node_ex_sg.gif"));

	/** Icon for a mail database. */
	protected static final Icon iconDatabase = new ImageIcon(ExchangeTreeView.class.getResource("/image/node_ex_db.gif"));

	//-------------------------------------------------------------------------
	// Constructors

    /**
     * Constructor for the treeview.
     * @param session the backup session.
     */
    public ExchangeTreeView(BackupSource session)
    {
        super(session);

        // The manager is created from this event. If getInstance throws, manager stays null and
        // rebuildTree shows only the system state node.
        this.event = new MSExchangeBackupEvent();

        try
        {
	        this.manager = MSExchangeBackupManager.getInstance(event);
        }
        catch(Exception e)
        {
            // Ignored; without a manager no Exchange node is shown.
        }

        // The tree is built once here and rebuilt on every refresh.
        rebuildTree();
    }

    //-------------------------------------------------------------------------
    // Protected Methods

	/**
	 * Select the selected node.
	 * @param selectedNode the current node selected.
	 */
	protected final void selectNode(TreeNode selectedNode)
	{
        if (selectedNode == null)
        {
            return;
        }

        // If it's the SYSTATE node, toggle the compression setting.
        if ((selectedNode instanceof TreeNodeItem)
            && ("SYSTATE".equals(((TreeNodeItem)selectedNode).getType())))
        {
            // The system state node is not selected like other nodes. Clicking it flips the
            // handler's compression flag and redraws the node.
            handler.setCompressed(!handler.isCompressed());
            refreshNode(selectedNode);
            return;
        }

        super.selectNode(selectedNode);
	}

    //-------------------------------------------------------------------------
    // Public Methods

    /**
	 * Refresh the treeview.
	 */
	public final void refresh()
	{
		super.refresh();

		// The superclass refresh runs first, and then the whole tree is rebuilt from scratch.
		rebuildTree();
	}

    //-------------------------------------------------------------------------
    // Protected Methods

    /**
     * The root holds only the My Computer node, which rebuildTree fills; the folders of the file
     * system are not part of an Exchange set.
     */
    protected final FileTreeNode createRootNode()
    {
        FileTreeNode3 rootNode = new FileTreeNode3(this);
        String label = UIRes.instance.getMessage("MY_COMPUTER");
        myComputerNode = new FileTreeNode3(this, new File(label), computerIcon, label, true, false, false, false);
        rootNode.add(myComputerNode);
        return rootNode;
    }

    /**
     * Rebuilds the entire tree.
     */
    protected final void rebuildTree()
    {
        FileTreeNode3 rootNode;

        // Nothing is built until myComputerNode exists and is attached under a root node.
        if (myComputerNode == null)
        {
            return;
        }

        if ((rootNode = (FileTreeNode3) myComputerNode.getParent()) == null)
        {
            return;
        }

        // Clear the entire tick tree.
        rootNode.removeAllChildren();
        // Clearing rootNode also detached myComputerNode. It is re-added below, after its new
        // child, so it sits first under the root, ahead of any Exchange node.
        myComputerNode.removeAllChildren();

        // Create a node called systemstate.
        final String nowString = UIRes.resources.getMessage("V_SYSTATE");
        File nowFse = new File(nowString);
        TreeNodeItem nodeNow = new TreeNodeItem(this, nowFse, iconSiteSet,
                                                nowFse.getName(), false, true, false);
        // selectNode recognises this node by the SYSTATE type.
        nodeNow.setType("SYSTATE");
        myComputerNode.add(nodeNow);

        // Add the system state node under the root node now.
        rootNode.add(myComputerNode);

        ((DefaultTreeModel) tree.getModel()).reload(rootNode);

        // Each reload runs before expandPath so the model already holds the nodes whose paths are
        // expanded.
        if (manager != null)
        {
            if (rootNode == null)
            {
                return;
            }

            // Create the root site set node.
            File siteSetFse = new File("Microsoft Exchange Server");
            TreeNodeItem siteSetNode = new TreeNodeItem(this, siteSetFse, iconEpa,
                                              siteSetFse.getName(), true, false, false);
            // Children are loaded before the node is added, so the reload below shows them.
            siteSetNode.loadChildren();

            // Add the root site set node on top of the system state and root node.
            rootNode.add(siteSetNode);

            ((DefaultTreeModel) tree.getModel()).reload(rootNode);

            // Expand the tree for the new site set.
            tree.expandPath(new TreePath(siteSetNode.getPath()));
        }

        // Expand the tree for MyComputer.
        tree.expandPath(new TreePath(myComputerNode.getPath()));
    }
}
