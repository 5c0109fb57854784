package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The Log tab: the backup sets and their job logs on the left, the chosen log's entries on the
 * right.
 */
public class LogTablePanel extends JPanel implements EventDispatcher2
{
    protected LogTreePanel logTree;
    protected JTable tableController;
    private DefaultTableModel entries;
    private JLabel message = new JLabel(" ");

    public LogTablePanel()
    {
        super(new BorderLayout());
        logTree = new LogTreePanel(this);
        entries = new DefaultTableModel(new Object[] {
            UIRes.res.getText("T_LOG_TIME"), UIRes.res.getText("T_LOG_TYPE"),
            UIRes.res.getText("T_LOG_MSG") }, 0);
        tableController = new JTable(entries);
        tableController.setDefaultEditor(Object.class, null);

        JPanel right = new JPanel(new BorderLayout());
        right.add(new JScrollPane(tableController), BorderLayout.CENTER);
        right.add(message, BorderLayout.SOUTH);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, logTree, right), BorderLayout.CENTER);
        addFocusListener(new FocusRequestListener(this));
        logTree.selectFirstNode();
    }

    /**
     * Reads the backup sets and their job logs again.
     */
    public final void refresh()
    {
        logTree.reload2();
    }

    /**
     * Lists the job logs of the chosen backup set under its node; nothing while the tree holds no
     * selection, as when a reload clears it.
     */
    public final void showItem(Object backupSet)
    {
        TreePath path = logTree.tree.getSelectionPath();
        if (path == null)
        {
            return;
        }
        LogTreeNode node = (LogTreeNode) path.getLastPathComponent();
        String id = ((BackupSource) backupSet).getBackupSetId();
        AppContext context = BrandResources.getHostRef();

        node.removeAllChildren();
        List names = BackupJobLogger.listLogFiles(id, context);
        for (int i = 0; i < names.size(); i++)
        {
            node.add(new LogTreeNode(logTree,
                new BackupJobLogger(id, (String) names.get(i), context), 2));
        }
        ((DefaultTreeModel) logTree.tree.getModel()).nodeStructureChanged(node);
        logTree.tree.expandPath(path);
        showEntries(new Vector(), " ");
    }

    /**
     * Shows the entries of the chosen job log, or why they can't be read.
     */
    public final void itemSelected(Object jobLog)
    {
        try
        {
            showEntries(((BackupJobLogger) jobLog).readEntries(), " ");
        }
        catch (IOException e)
        {
            showEntries(new Vector(), e.getMessage());
        }
    }

    private final void showEntries(Vector logEntries, String text)
    {
        entries.setRowCount(0);
        for (int i = 0; i < logEntries.size(); i++)
        {
            LogEntry entry = (LogEntry) logEntries.get(i);
            entries.addRow(new Object[] { entry.getTime(), entry.getEvent(), entry.getMessage() });
        }
        message.setText(text);
    }
}
