package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The backup set tree of the Backup tab. Each set is a node with one child per view; selecting a
 * node is passed to the shared model as fireSelected(node), and the set list is read again when
 * a set is added or deleted.
 */
public class BackupSetPanel extends HeaderPanel implements TreeSelectionListener
{
	public static final ImageIcon icon = new ImageIcon(BackupSetPanel.class.getResource("/image/ctrlBackup.gif"));

	protected ListenerBroadcaster model;
	protected JTree tree;
	protected BackupTreeNode rootNode;
	protected JButton deleteButton;

	public BackupSetPanel(ListenerBroadcaster model)
	{
		super(icon, UIRes.instance.getMessage("C_BSET"));
		this.model = model;

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setOpaque(false);
		deleteButton = new JButton(UIRes.instance.getMessage("B_DEL"));
		deleteButton.setFocusable(false);
		deleteButton.addActionListener(new ToolbarActionHandler(this));
		toolBar.add(deleteButton);
		addToolBar(toolBar);

		rootNode = new BackupTreeNode("");
		tree = new JTree(rootNode);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(17);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		Font font = tree.getFont();
		tree.setFont(new Font(font.getName(), font.getStyle(), 12));
		tree.addTreeSelectionListener(this);

		BackupSetUtil.store.addListener(new SetListRefresher(this));
		reload();

		JScrollPane sp = new JScrollPane(tree);
		sp.setBorder(new ThemedFieldBorder());
		add(sp);
	}

	/**
	 * Rebuilds the tree from the backup set list, keeping the selected set when it still exists.
	 */
	public final void reload()
	{
		BackupTreeNode selected = getSelectedNodeOf(this);
		String key = (selected == null) ? null : selected.getName();

		rootNode.removeAllChildren();
		ArrayList sets = BackupSetUtil2.getBackupSets();
		for (int i = 0; i < sets.size(); i++)
		{
			rootNode.add(createSetNode((BackupSource)sets.get(i)));
		}
		((DefaultTreeModel)tree.getModel()).reload();
		deleteButton.setEnabled(false);

		if (key != null && BackupSetUtil2.getBackupSet(key) != null)
		{
			selectSourceNode(key);
		}
		else
		{
			model.fireSelected(null);
		}
	}

	protected final BackupTreeNode createSetNode(BackupSource bs)
	{
		BackupTreeNode setNode = new BackupTreeNode(bs.getName(), bs, 100);
		setNode.add(new BackupTreeNode(UIRes.instance.getMessage("T_SOURCE"), bs, 200));
		setNode.add(new BackupTreeNode(UIRes.instance.getMessage("T_SCHEDULE"), bs, 300));
		setNode.add(new BackupTreeNode(UIRes.instance.getMessage("T_FILTER"), bs, 400));
		setNode.add(new BackupTreeNode(UIRes.instance.getMessage("T_CMDTOOL"), bs, 500));
		BackupTreeNode settingNode = new BackupTreeNode(UIRes.instance.getMessage("T_SETTING"), bs, 600);
		settingNode.add(new BackupTreeNode(UIRes.instance.getMessage("T_ENCRYPT"), bs, 601));
		settingNode.add(new BackupTreeNode(UIRes.instance.getMessage("DELTA_ENABLE"), bs, 602));
		settingNode.add(new BackupTreeNode(UIRes.instance.getMessage("T_LocalBackup"), bs, 603));
		setNode.add(settingNode);
		return setNode;
	}

	public final void clearSelection()
	{
		tree.clearSelection();
	}

	/**
	 * Selects the node of the set with the given key; an unknown key changes nothing.
	 */
	public final void selectSourceNode(String key)
	{
		if (key == null)
		{
			return;
		}
		for (int i = 0; i < rootNode.getChildCount(); i++)
		{
			BackupTreeNode node = (BackupTreeNode)rootNode.getChildAt(i);
			if (key.equals(node.getName()))
			{
				TreePath path = new TreePath(node.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
				tree.requestFocus();
				return;
			}
		}
	}

	public final void valueChanged(TreeSelectionEvent e)
	{
		BackupTreeNode node = getSelectedNodeOf(this);
		deleteButton.setEnabled(node != null && node.getName() != null);
		model.fireSelected(node);
	}

	static final BackupTreeNode getSelectedNodeOf(BackupSetPanel panel)
	{
		TreePath path = panel.tree.getSelectionPath();
		if (path == null || !(path.getLastPathComponent() instanceof BackupTreeNode))
		{
			return null;
		}
		return (BackupTreeNode)path.getLastPathComponent();
	}
}
