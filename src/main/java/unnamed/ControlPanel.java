package unnamed;

import com.ahsay.afc.lotus.LotusBackupManager;
import com.ahsay.afc.lotus.NotesDbEntry;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The source tree of a Lotus Domino or Notes set: the data directory with its folders and
 * databases, keyed under DominoProductNames.dataPath or LotusNotesBackup.NOTES_DATA_PATH. The
 * Refresh button lists them again.
 */
public class ControlPanel extends TreePanel
{
	public ControlPanel(BackupSource source)
	{
		super(source);
		JButton refreshButton = new JButton(UIRes.instance.getMessage("C_REFRESH"));
		refreshButton.addActionListener(new ActionHandler(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttons.add(refreshButton);
		add(buttons, BorderLayout.SOUTH);
		reloadTree();
	}

	final void performAction()
	{
		refresh();
	}

	protected final FileTreeNode createRootNode()
	{
		boolean domino = "Lotus Domino".equals(handler.getBackupType());
		String key = domino ? DominoProductNames.dataPath : LotusNotesBackup.NOTES_DATA_PATH;
		LotusBackupManager manager = domino ? LotusBackupManager.getDominoManager() : LotusBackupManager.getNotesManager();
		FileTreeNode root = new FileTreeNode(this, new File(key), rootIcon, key, true, true);
		addChildren(root, manager, "", new File(key));
		return root;
	}

	private final void addChildren(FileTreeNode node, LotusBackupManager manager, String folder, File key)
	{
		NotesDbEntry[] entries = manager.listEntries(folder);
		for (int i = 0; entries != null && i < entries.length; i++)
		{
			File child = new File(key, entries[i].getName());
			FileTreeNode childNode = new FileTreeNode(this, child,
					entries[i].isDirectory() ? dirClosedIcon : FileIconProvider.getIconForFile(child),
					entries[i].getName(), true, true);
			node.add(childNode);
			if (entries[i].isDirectory())
			{
				addChildren(childNode, manager, entries[i].getPath(), child);
			}
		}
	}
}
