package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The source page of a MySQL set: the server settings (MySqlOptionPanel) over a tree with one
 * "MySQL" root and one child per database that the server lists. Changing the settings lists
 * the databases again.
 */
public class MySqlSourceNode extends TreePanel implements PropertyChangeListener
{
	protected static final Icon DATABASE_ICON =
		new ImageIcon(MySqlSourceNode.class.getResource("/image/database.gif"));

	ArrayList databases = null;

	public MySqlSourceNode(BackupSource source)
	{
		super(source);
		MySqlOptionPanel optionPanel = new MySqlOptionPanel(source);
		optionPanel.addPropertyChangeListener("settings", this);
		add("North", optionPanel);
		reloadTree();
	}

	/** The settings changed: the tree is listed again. */
	public final void propertyChange(PropertyChangeEvent event)
	{
		reloadTree();
	}

	protected final FileTreeNode createRootNode()
	{
		File root = new File("MySQL");
		FileTreeNode rootNode = new FileTreeNode(this, root, DATABASE_ICON, "MySQL", true, true);
		for (Iterator it = (databases == null) ? null : databases.iterator(); it != null && it.hasNext();)
		{
			String name = (String) it.next();
			rootNode.add(new FileTreeNode(this, new File(root, name), DATABASE_ICON, name, false, true));
		}
		return rootNode;
	}

	/**
	 * Lists the databases with the set's port, user and password. A failure shows the server's
	 * message and an empty view.
	 */
	protected final void reloadTree()
	{
		File workingDir = new File(handler.getParentDir(), handler.getBackupSetId());
		try
		{
			MySqlBackup lister = new MySqlBackup(handler.getDataAlias(), handler.getHost(),
				handler.getLoginName(), workingDir.getAbsolutePath(), 0L, handler, new Logger());
			try
			{
				databases = lister.listDatabases();
			}
			finally
			{
				lister.connection.close();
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
