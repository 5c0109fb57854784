package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Names the files that a database job writes into its working folder.
 */
public class FileIndex
{
	/**
	 * The path that the file of a run at this time is written to. A dump keeps its name from run
	 * to run, so that the server holds it as one file with a version per backup job.
	 */
	public final String buildPath(String path, long timestamp)
	{
		return path;
	}

	/** What follows a file's name in a run at this time: nothing, as buildPath keeps the name. */
	public final String getSuffix(long timestamp)
	{
		return "";
	}

	/** The path of a file's copy in a run of this set. */
	public final String getTargetPath(String path, long setId)
	{
		return buildPath(path, setId);
	}

	/** The entry of a file by its path: name, source and target are the path itself. */
	public final FileEntry3 getEntry(String path)
	{
		File f = new File(path);
		return new FileEntry3(this, path, path, path, "", f.length());
	}

	public final FileEntry3 findEntry(String path)
	{
		return getEntry(path);
	}

	/** The entry of a file's copy, or null when there is none yet. */
	public final FileEntry3 findEntry(String path, long setId)
	{
		return new File(path).exists() ? getEntry(path) : null;
	}

	/** The entries of the files and folders in a folder of the working folder. */
	public final Collection listEntries(File dir, long stamp)
	{
		ArrayList entries = new ArrayList();
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			entries.add(getEntry(files[i].getAbsolutePath()));
		}
		return entries;
	}

	public final Collection list(File dir, long stamp)
	{
		return listEntries(dir, stamp);
	}

	/** The folder is read as it is when listed, so there is nothing to load beforehand. */
	public final void scan(File dir, long stamp, boolean recursive)
	{
	}

	public final void load(File dir, long stamp, boolean recursive)
	{
	}

	/** Drops a file's copy from the working folder. */
	public final void removeEntry(String name, long setId)
	{
		new File(name).delete();
	}
}
