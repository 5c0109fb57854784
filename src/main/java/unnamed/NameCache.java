package unnamed;

import java.io.File;

/**
 * The file name cache of the backup sets: files kept in a cache folder.
 */
public class NameCache
{
	/**
	 * Deletes the files in the folder, which stays.
	 */
	public final void clear(String dir)
	{
		File[] files = (dir == null) ? null : new File(dir).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isFile()) files[i].delete();
		}
	}
}
