package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the files of the source tree: by name without regard to case, folders first among
 * files, drives and roots by path.
 */
public class ListUtil
{
	private static final Comparator byName = new CaseInsensitiveComparator();

	private static final Comparator foldersFirst = new Comparator() {
		public int compare(Object a, Object b)
		{
			boolean da = ((File)a).isDirectory(), db = ((File)b).isDirectory();
			if (da != db) return da ? -1 : 1;
			return ((File)a).getName().compareToIgnoreCase(((File)b).getName());
		}
	};

	public static final void sortFiles(Object[] files)
	{
		Arrays.sort(files, foldersFirst);
	}

	public static final void sortShellFiles(Object[] files)
	{
		Arrays.sort(files, foldersFirst);
	}

	public static final void sortDrives(Object[] drives)
	{
		Arrays.sort(drives, byName);
	}

	public static final void sortRoots(Object[] roots)
	{
		Arrays.sort(roots, byName);
	}
}
