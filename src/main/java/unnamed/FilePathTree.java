package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

/**
 * The server's list of a backup set's current files, as a tree of the same shape as the local
 * scan (LocalFileTree): each entry filed under its folder's full path, the top folders under
 * ROOT. readFrom reads the StartBackup reply (ServerProtocol: the OK line, then one
 * ServerProtocol.fileListLine per stored file or folder).
 */
public class FilePathTree extends LocalFileTree
{
	public FilePathTree(BackupTreeFile tree, String name)
	{
		super(tree, name);
	}

	public static BackupTreeFile createTreeFile(File ipcDirectory) throws FileTableException
	{
		return new BackupTreeFile(ipcDirectory, "RemoteTree", new FileEntry2(), 13);
	}

	public final void load(InputStream in) throws IOException
	{
		readFrom(in);
	}

	public final void readFrom(InputStream in) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line = reader.readLine();
		if (!ServerProtocol.OK.equals(line)) throw new IOException(ReplyParser.parseErrorReply(line));
		HashSet linked = new HashSet();
		while ((line = reader.readLine()) != null)
		{
			if (line.length() == 0) continue;
			String[] f = ServerProtocol.parseFileListLine(line);
			File file = new File(f[1]);
			if ("F".equals(f[0]))
			{
				String parent = file.getParent();
				new FilePathTree(getLocation(), parent == null ? getName2() : parent).addEntry(new FileEntry2(f[1], (short) 0,
					true, false, Long.parseLong(f[7]), f[2], 0L, 0L, Long.parseLong(f[3]), 0L, 0L, -1L,
					Integer.parseInt(f[4]), Integer.parseInt(f[5])));
				file = file.getParentFile();
			}
			// link the folder into the tree through all of its ancestors, up to ROOT
			for (File dir = file; dir != null; dir = dir.getParentFile())
			{
				String up = dir.getParent() == null ? getName2() : dir.getParent();
				if (!linked.add(up + "\n" + dir.getPath())) break;
				new FilePathTree(getLocation(), up).addChild(new FilePathTree(getLocation(), dir.getPath()));
			}
		}
		getLocation().flush();
	}
}
