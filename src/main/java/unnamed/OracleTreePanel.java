/*
 * Tree panel for picking database tablespaces: the root node is labeled "Oracle Database Server"
 * and gets one child per tablespace name. reloadTree fetches the names through an OracleBackup
 * built from the handler's instance name, alias, data directory, host, login and the backup set
 * directory, then runs the superclass reload. If that fails, an error message is shown, the view
 * becomes an empty panel and the superclass reload is skipped.
 */
package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class OracleTreePanel extends TreePanel
{
    /**
     * Set only by reloadTree; while it is null, createRootNode builds the root with no children.
     */
    Collection tableSpaces = null;
    protected static final Icon DATABASE_ICON = new ImageIcon((OracleTreePanel.cachedClass == null ? (OracleTreePanel.cachedClass = classForName("OracleTreePanel")) : OracleTreePanel.cachedClass).getResource("/image/database.gif"));
    protected static final Icon TABLESPACE_ICON = new ImageIcon((OracleTreePanel.cachedClass == null ? (OracleTreePanel.cachedClass = classForName("OracleTreePanel")) : OracleTreePanel.cachedClass).getResource("/image/tablespace.gif"));
    static Class cachedClass;

    public OracleTreePanel(BackupSource backupsource)
    {
        super(backupsource);
        reloadTree();
    }

    protected final FileTreeNode createRootNode()
    {
        String s = "Oracle Database Server";
        File file = new File(s);
        FileTreeNode treeNode =
            new FileTreeNode(this, file, DATABASE_ICON, s, true, true);

        if( tableSpaces == null )
        {
            return treeNode;
        }

        for (Iterator it = tableSpaces.iterator(); it.hasNext();)
        {
            String tableSpace = (String) it.next();
            File file2 = new File(file, tableSpace);
            treeNode.add(new FileTreeNode(this, file2, TABLESPACE_ICON, tableSpace, false, true));
        }
        return treeNode;
    }

    protected final void reloadTree()
    {
        String instName = handler.getInstanceName();
        String tns = handler.getDataAlias();
        String directories = handler.getDataDir();
        String server = handler.getHost();
        String instUser = handler.getLoginName();

        File bsRoot = new File(handler.getParentDir());
        // The backup location is parentDir/backupSetId made absolute, e.g. /bk and 42 give /bk/42.
        File backupSetRoot = new File(bsRoot, handler.getBackupSetId());
        String location = backupSetRoot.getAbsolutePath();

        try
        {
            OracleBackup oracleBackup = new OracleBackup(instName, tns, directories, server, instUser, location);

            this.tableSpaces = oracleBackup.listTableSpaces();
        }
        catch (Exception e)
        {
        	BackupSetUtil.showErrorMessage(getTopLevelAncestor(), e.getMessage());
        	setView(new JPanel());
        	return;
        }
        super.reloadTree();
    }

    /**
     * Looks classes up in package unnamed to fill cachedClass for the icons; a missing one becomes
     * a NoClassDefFoundError.
     */
    static final Class classForName(String s)
    {
        try
        {
            return Class.forName("unnamed." + s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
