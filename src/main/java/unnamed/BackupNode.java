package unnamed;

import java.io.IOException;
import java.util.Collection;

/**
 * A folder of a file tree kept in a tree file (the local scan or the server's list): the entries
 * filed under its name are its files and sub-folders.
 */
public interface BackupNode
{
	public BackupTreeFile getLocation();

	public String getName2();

	public void addEntry(FileEntry e) throws IOException;

	public void addChild(BackupNode child) throws IOException;

	public Collection getChildren() throws IOException;

	public void open() throws IOException;

	public void close() throws IOException;

	public void release() throws IOException;
}
