package unnamed;

import com.ahsay.afc.lotus.LotusBackupManager;
import com.ahsay.afc.lotus.NotesDbEntry;

import java.io.File;

/**
 * The source tree of a Lotus Domino or Notes set: the data directory with its folders and
 * databases, keyed under DominoProductNames.dataPath or LotusNotesBackup.NOTES_DATA_PATH.
 */
public class ControlPanel extends TreePanel
{
	public ControlPanel(BackupSource source)
	{
		super(source);
		reloadTree();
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
