package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import com.ahsay.afc.microsoft.MSExchangeBackupManager;

/**
 * A node of the Exchange tree. Its children are the Exchange manager's nodes under its path below
 * "Microsoft Exchange Server"; a node may carry a type (SYSTATE for the system state).
 */
class TreeNodeItem extends FileTreeNode3
{
	private final ExchangeTreeView view;
	private String type = "";

	public TreeNodeItem(ExchangeTreeView view, Object userObject, Icon icon, String name,
			boolean selected, boolean enabled, boolean selectable)
	{
		super(view, userObject, icon, name, selected, enabled, selectable, false);
		this.view = view;
	}

	public final String getType()
	{
		return type;
	}

	public final void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Adds every level below this node, from the manager. A backup takes whole databases, so the
	 * files (mailboxes, logs) get no check box.
	 */
	protected final void loadChildren()
	{
		if (view.manager == null)
		{
			return;
		}
		String path = StringUtil.trimPrefix(getFilePath(), "Microsoft Exchange Server");
		path = StringUtil.trimPrefix(path, File.separator);
		Collection nodes = view.manager.list(path);
		for (Iterator i = nodes.iterator(); i.hasNext(); )
		{
			MSExchangeBackupManager.Node node = (MSExchangeBackupManager.Node) i.next();
			TreeNodeItem child = new TreeNodeItem(view, new File(getFilePath(), node.getName()),
					node.isLeaf() ? ExchangeTreeView.iconDatabase : ExchangeTreeView.iconStorageGroup,
					node.getName(), true, !node.isLeaf(), true);
			add(child);
			child.loadChildren();
		}
	}
}
