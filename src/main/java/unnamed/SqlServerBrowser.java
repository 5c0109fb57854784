package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The source page of a SQL Server set: the login (MssqlPanel) over a tree with one
 * "Microsoft SQL Server" root, a child per server that osql lists and, under each, its
 * databases (tempdb can't be chosen). Changing the login lists them again.
 */
public class SqlServerBrowser extends TreePanel implements PropertyChangeListener
{
	protected static final Icon DATABASE_ICON =
		new ImageIcon(SqlServerBrowser.class.getResource("/image/database.gif"));

	ArrayList servers = null;
	ArrayList databases = null;

	public SqlServerBrowser(BackupSource source)
	{
		super(source);
		MssqlPanel loginPanel = new MssqlPanel(source);
		loginPanel.titledBorder.setTitle("Microsoft SQL Server");
		loginPanel.userLabel.setText(UIRes.instance.getText("F_LOGIN"));
		loginPanel.passwordLabel.setText(UIRes.instance.getText("F_PASSWORD"));
		loginPanel.addPropertyChangeListener("settings", this);
		add("North", loginPanel);
		reloadTree();
	}

	/** The settings changed: the tree is listed again. */
	public final void propertyChange(PropertyChangeEvent event)
	{
		reloadTree();
	}

	protected final FileTreeNode createRootNode()
	{
		File root = new File("Microsoft SQL Server");
		FileTreeNode rootNode = new FileTreeNode(this, root, rootIcon, root.getPath(), true, true);
		for (int i = 0; servers != null && i < servers.size(); i++)
		{
			File server = new File(root, (String) servers.get(i));
			FileTreeNode serverNode = new FileTreeNode(this, server, DATABASE_ICON, (String) servers.get(i), false, true);
			rootNode.add(serverNode);
			ArrayList names = (ArrayList) databases.get(i);
			for (int j = 0; j < names.size(); j++)
			{
				serverNode.add(new TempDbTreeNode(this, new File(server, (String) names.get(j)), DATABASE_ICON,
					(String) names.get(j), false, true));
			}
		}
		return rootNode;
	}

	/**
	 * Lists the servers and their databases with the set's login (host) and password (login
	 * name). A failure shows the message and an empty view.
	 */
	protected final void reloadTree()
	{
		try
		{
			SqlServerTool tool = new SqlServerTool();
			servers = tool.listServers(handler.getHost(), handler.getLoginName());
			databases = new ArrayList();
			for (int i = 0; i < servers.size(); i++)
			{
				databases.add(tool.listDatabases(handler.getHost(), handler.getLoginName(), (String) servers.get(i)));
			}
		}
		catch (Exception e)
		{
			BackupSetUtil.showErrorMessage(getTopLevelAncestor(), e.getMessage());
			setView(new JPanel());
			return;
		}
		super.reloadTree();
	}
}
