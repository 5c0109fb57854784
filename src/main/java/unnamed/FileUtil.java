/*
 * Static file-system helpers: recursive copy and delete, single-entry zip, link detection,
 * age-based cleanup, and string parsing of Unix, UNC and drive-letter paths. Copying and zipping
 * open an optional NamedSource when locking is requested, stream through 32 KiB buffers closed in
 * finally, and use reflection for timestamps or sizes, ignoring any failure. The path-string
 * methods never touch the disk and pick the path style from the first characters.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil
{
	public static final void deleteDirectory(String directory)
	{
		File file = new File(directory);
		deleteEmptyParents(file);
	}

	/**
	 * Climbs from the file's parent toward the root, deleting each directory. File.delete fails on
	 * a non-empty directory, so the climb stops at the first ancestor that still holds entries or
	 * cannot be removed. Example: for /a/b/c/f, if c is empty and b holds another file, c is
	 * deleted and the loop stops at b.
	 */
	public static final void deleteEmptyParents(File file)
	{	
		File child = file;
		File parent = child.getParentFile();
		while (parent != null)
		{
			if (parent.delete())
			{
				File grandParent = parent.getParentFile();
				parent = grandParent;
			}
			else
			{
				break;
			}
		}
	}

	/**
	 * Returns the byte count of the regular files it deletes. A null or missing file yields 0, and
	 * a plain file yields its own length. Example: a directory holding files of 10 and 20 bytes
	 * returns 30.
	 */
	public static final long deleteRecursive(File file)
	{
		long totalDeleted = 0;
		String list[];
		if (file == null || !file.exists())
		{
			return totalDeleted;
		}

		if (file.isFile())
		{
			long size = file.length();
			file.delete();
			return size;
		}

		list = file.list();
		// The null check covers list returning null when the directory cannot be read.
		for (int i = 0; list != null && i < list.length; i++)
		{
			File tmp = new File(file, list[i]);
			if (tmp.isDirectory())
			{
				// Subdirectories are emptied first, since File.delete cannot remove a directory
				// that still has entries.
				totalDeleted += deleteRecursive(tmp);
			}
			// The length is read before the delete so the file's size counts toward the total.
			totalDeleted += tmp.length();
			tmp.delete();
		}

		file.delete();
		return totalDeleted;
	}

	public static final void copyFile(String src, String dst) throws IOException
	{
		File fin = new File(src);
		File fout = new File(dst);
		copyFileOrDirectory(fin, fout, false);
	}

	public static final void copyFile(File src, File dst) throws IOException
	{
		copyFileOrDirectory(src, dst, false);
	}

	public static final void copyFileMaybeEncrypted(String fullSrc, String fullDst, boolean useLock)	throws IOException
	{
		File fin = new File(fullSrc);
		File fout = new File(fullDst);

		copyFileOrDirectory(fin, fout, useLock);
	}

	/**
	 * Null arguments are ignored, and directories are copied entry by entry. Destination
	 * directories are created only by mkdirs for a copied file's parent. A destination of the
	 * wrong kind is removed first: a file standing where a directory goes, or a whole tree
	 * standing where a file goes.
	 */
	public static final void copyFileOrDirectory(File src, File dst, boolean useLock) throws IOException
	{
		if (src == null || dst == null)
		{
			return;
		}

		if (src.isDirectory())
		{
			if (dst.isFile())
			{
				dst.delete();
			}

			String[] list = src.list();
			for (int i = 0; list != null && i < list.length; i++)
			{
				File in = new File(src, list[i]);
				File out = new File(dst, list[i]);
				copyFileOrDirectory(in, out, useLock);

			}
		}
		else
		{
			if (dst.isDirectory())
			{
				deleteRecursive(dst);
			}

			File parentFile = dst.getParentFile();
			if (parentFile != null && !parentFile.exists())
			{
				parentFile.mkdirs();
			}

			InputStream fin = null;
			OutputStream fout = null;
			try
			{
				if (useLock)
				{
					// With useLock the input is a NamedSource opened by absolute path; otherwise
					// it is a plain FileInputStream.
					fin = new NamedSource(src.getAbsolutePath());
				}
				else
				{
					fin = new FileInputStream(src);
				}

				// The copy runs through 32 KiB buffers until read returns -1 at the end of the
				// stream.
				fin = new BufferedInputStream(fin, 32 * 1024);
				fout = new BufferedOutputStream(new FileOutputStream(dst), 32 * 1024);
				byte[] buf = new byte[32 * 1024];
				for (int len; (len = fin.read(buf)) != -1;)
				{
					fout.write(buf, 0, len);
				}
			}
			finally
			{
				if (fin != null)
				{
					fin.close();
				}

				if (fout != null)
				{
					fout.close();
				}
			}
		}

		// The source timestamp is applied after both branches, so directories get it as well as
		// files.
		long time = src.lastModified();
		setLastModifiedTime(dst, time);
	}

	/**
	 * Looks up File.setLastModified(long) through reflection and ignores any exception, so a
	 * timestamp failure never aborts a copy.
	 */
	private static final void setLastModifiedTime(File f, long time)
	{
		try
		{
			Method setLastModified = f.getClass().getMethod("setLastModified", new Class[] { Long.TYPE });
			setLastModified.invoke(f, new Object[] { new Long(time) });
		}
		catch (Exception e)
		{

		}
	}

	public static final void zipFile(String fullSrc, String fullDst, String entryName, boolean useLock) throws IOException
	{
		File fin = new File(fullSrc);
		File fout = new File(fullDst);

		zipFileEntry(fin, fout, entryName, useLock);
	}

	/**
	 * Writes a new zip file at dst holding one entry named entryName, after creating any missing
	 * parent directories.
	 */
	public static final void zipFileEntry(File src, File dst, String entryName, boolean useLock) throws IOException
	{
		File parentFile = dst.getParentFile();
		if (parentFile != null && !parentFile.exists())
		{
			parentFile.mkdirs();
		}

		InputStream fin = null;
		CheckedInputStream cis = null;
		ZipOutputStream zout = null;
		try
		{
			if (useLock)
			{
				fin = new NamedSource(src.getAbsolutePath());
			}
			else
			{
				fin = new FileInputStream(src);
			}

			fin = new BufferedInputStream(fin, 32 * 1024);
			cis = new CheckedInputStream(fin, new CRC32());
			zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dst), 32 * 1024));

			// The entry's size and time come from the source file before any byte is read.
			ZipEntry entry = new ZipEntry(entryName);
			entry.setSize(src.length());
			entry.setTime(src.lastModified());

			zout.putNextEntry(entry);

			byte[] buf = new byte[32 * 1024];
			// Counts the bytes copied so the entry size can later be set to what was actually
			// read.
			long totalRead = 0;
			for (int len; (len = fin.read(buf)) != -1;)
			{
				totalRead += len;
				zout.write(buf, 0, len);
			}
			entry.setCrc(cis.getChecksum().getValue());

			// set the size actually read, through reflection
			Class[] classTypeArray = new Class[] { Long.TYPE };
			Object[] objValueArray = new Object[] { new Long(totalRead) };

			try
			{
				Method setSize = entry.getClass().getMethod("setSize", classTypeArray);
				setSize.invoke(entry, objValueArray);
			}
			catch (Exception e)
			{

			}

			zout.closeEntry();
		}
		finally
		{
			if (fin != null)
			{
				fin.close();
			}

			if (cis != null)
			{
				cis.close();
			}

			if (zout != null)
			{
				zout.close();
			}
		}
	}

	/**
	 * Treats a path as linked when its absolute and canonical forms differ, as with symbolic
	 * links. Returns false when the flag disables the check or when canonicalization throws
	 * IOException.
	 */
	public static final boolean isLinkedPath(File f)
	{
		try
		{
			if (BackupFlags.linkCheckDisabled) { return false; }

			String path = f.getAbsolutePath();
			String canonicalPath = f.getCanonicalPath();

			if (BackupFlags.isWindows)
			{
				// On Windows the comparison ignores case and a single trailing backslash on either
				// side, so C:\Temp against a canonical C:\TEMP\ is not linked.
				if (
					(!path.equalsIgnoreCase(canonicalPath))
					&& (!canonicalPath.equalsIgnoreCase(path + "\\"))
					&& (!path.equalsIgnoreCase(canonicalPath + "\\"))
					){
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				// Elsewhere the two forms must match exactly, case included.
				return !path.equals(canonicalPath);
			}
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Returns the text after the last separator. A leading slash selects '/', and anything else
	 * selects the backslash. With no separator the whole string is returned. Example: C:\a\b.txt
	 * gives b.txt and /x/y gives y.
	 */
	public static final String getFileName(String file)
	{
		if (file == null || file.length() == 0)
		{
			return null;
		}

		int dirSepIdx = 0;
		if (file.charAt(0) == '/')
		{
			dirSepIdx = file.lastIndexOf('/');
		}
		else
		{
			dirSepIdx = file.lastIndexOf('\\');
		}

		return file.substring(dirSepIdx + 1);
	}

	/**
	 * Returns null at a root or when there is no backslash. Examples: /a/b gives /a, /a gives /,
	 * \\srv\share gives \\srv, \\srv gives \\, C:\a\b gives C:\a, C:\a gives C:\, and both C:\ and
	 * C: give null.
	 */
	public static final String getParentPath(String currentName)
	{
		if (currentName == null || currentName.length() == 0)
		{
			return null;
		}

		int dirSepIdx = 0;

		if (currentName.charAt(0) == '/')
		{
			if (currentName.length() == 1)
			{
				return null;
			}

			dirSepIdx = currentName.lastIndexOf('/');
			if (dirSepIdx == 0)
			{
				//remain the root path
				return "/";
			}

			return currentName.substring(0, dirSepIdx);
		}
		else if (currentName.startsWith("\\\\"))
		{
			if (currentName.equals("\\\\"))
			{
				return null;
			}

			dirSepIdx = currentName.lastIndexOf('\\');
			if (dirSepIdx == 1)
			{
				//remain the root path
				return "\\\\";
			}

			return currentName.substring(0, dirSepIdx);
		}
		else
		{
			if (currentName.endsWith(":\\"))
			{
				return null;
			}

			if (currentName.length() == 2 && currentName.charAt(1) == ':')
			{
				return null;
			}

			// Paths without a backslash end here with null, even when they contain '/'.
			dirSepIdx = currentName.lastIndexOf('\\');
			if (dirSepIdx == -1)
			{
				//no parent, or only volume name
				return null;
			}
			else
			{
				String parentPath = currentName.substring(0, dirSepIdx);
				// A two-character parent is taken as a bare drive such as C:, and gets its
				// trailing backslash back.
				if (parentPath.length() == 2)
				{
					//case of volume name only
					return parentPath + "\\";
				}

				return parentPath;
			}
		}
	}

	/**
	 * Deletes files last modified more than 100 ms before expire; e.g. expire 10000 against 9950
	 * gives 50 and keeps the file. Directories are handled only when recursive is true. Their
	 * contents are processed first, then the directory delete succeeds only if nothing remains.
	 */
	public static final void deleteOldFiles(File file, long expire, boolean recursive)
	{
		if (file == null)
		{
			return;
		}

		if (file.isFile())
		{
			long timeDiff = expire - file.lastModified();
			if (timeDiff > 100)
			{
				file.delete();
			}
		}
		else
		{
			if (!recursive)
			{
				return;
			}

			String list[] = file.list();
			for (int i = 0; list != null && i < list.length; i++)
			{
				File tmp = new File(file, list[i]);
				deleteOldFiles(tmp, expire, recursive);
			}
			file.delete();
		}
	}

	/**
	 * Same as getParentPath for Unix and UNC paths, but the drive rules apply only to paths that
	 * start with a letter, a colon and a backslash. Any other path is cut at its last backslash,
	 * or failing that at its last slash. Examples: a/b/c gives a/b, dir\file gives dir, and C: or
	 * name give null.
	 */
	public static final String getParentDirectory(String currentName)
	{
		if (currentName == null || currentName.length() == 0)
		{
			return null;
		}

		int dirSepIdx = 0;

		if (currentName.charAt(0) == '/')
		{
			if (currentName.length() == 1)
			{
				return null;
			}

			//for unix file path
			dirSepIdx = currentName.lastIndexOf('/');
			if (dirSepIdx == 0)
			{
				//root path
				return "/";
			}

			return currentName.substring(0, dirSepIdx);
		}
		else if (currentName.startsWith("\\\\"))
		{
			//for UNC path
			if (currentName.equals("\\\\"))
			{
				return null;
			}

			dirSepIdx = currentName.lastIndexOf('\\');
			if (dirSepIdx == 1)
			{
				//remain the root path
				return "\\\\";
			}

			return currentName.substring(0, dirSepIdx);
		}
		else
		{
			if (currentName.length() > 2 && currentName.charAt(1) == ':' && currentName.charAt(2) == '\\')
			{
				//windows path
				if (currentName.endsWith(":\\"))
				{
					return null;
				}

				dirSepIdx = currentName.lastIndexOf('\\');
				if (dirSepIdx == -1)
				{
					return null;
				}
				else
				{
					String parentPath = currentName.substring(0, dirSepIdx);
					if (parentPath.length() == 2)
					{
						//case of volume name only
						return parentPath + "\\";
					}

					return parentPath;
				}
			}
			else
			{
				//other paths: use the backslash first, then the slash
				dirSepIdx = currentName.lastIndexOf('\\');
				if (dirSepIdx == -1)
				{
					dirSepIdx = currentName.lastIndexOf('/');
					if (dirSepIdx == -1)
					{
						return null;
					}
				}
				return currentName.substring(0, dirSepIdx);
			}
		}
	}

	//For example: C:\temp\test should return test
	public static final String getBaseName(String currentName)
	{
		if (currentName == null || currentName.length() == 0)
		{
			return null;
		}

		int fileNameIdx = 0;

		if (currentName.charAt(0) == '/')
		{
			//for unix file path
			fileNameIdx = currentName.lastIndexOf('/');
			return currentName.substring(fileNameIdx + 1);
		}
		else if (currentName.startsWith("\\\\"))
		{
			//for UNC path
			fileNameIdx = currentName.lastIndexOf('\\');
			return currentName.substring(fileNameIdx + 1);
		}
		else
		{
			if (currentName.length() > 2 && currentName.charAt(1) == ':' && currentName.charAt(2) == '\\')
			{
				fileNameIdx = currentName.lastIndexOf('\\');
				return currentName.substring(fileNameIdx + 1);
			}
			else
			{
				// Paths without a leading slash, UNC prefix or drive prefix use the last
				// backslash, then the last slash. Example: a/b gives b and name gives name.
				fileNameIdx = currentName.lastIndexOf('\\');
				if (fileNameIdx != -1)
				{
					return currentName.substring(fileNameIdx + 1);
				}

				fileNameIdx = currentName.lastIndexOf('/');
				if (fileNameIdx != -1)
				{
					return currentName.substring(fileNameIdx + 1);
				}

				return currentName;
			}
		}
	}

	/**
	 * Returns '/' for paths that start with '/', and for relative paths that contain '/' but no
	 * backslash. Every other case returns the backslash, including null, empty, UNC, drive-letter
	 * and volume-only input such as C:. Example: a/b gives '/' and a\b/c gives the backslash.
	 */
	public static final char getPathSeparator(String fileName)
	{
		if (fileName == null || fileName.length() == 0)
		{
			//default
			return '\\';
		}

		if (fileName.charAt(0) == '/')
		{
			//for unix path
			return '/';
		}
		else if (fileName.startsWith("\\\\"))
		{
			//for UNC path
			return '\\';
		}
		else if (fileName.length() > 2 && fileName.charAt(1) == ':' && fileName.charAt(2) == '\\')
		{
			//for window path
			return '\\';
		}
		else if (fileName.indexOf(":\\") == -1 && !fileName.endsWith(":"))
		{
			//for paths without a volume name
			if (fileName.indexOf('\\') != -1)
			{
				return '\\';
			}
			else if (fileName.indexOf('/') != -1)
			{
				return '/';
			}

			return '\\';
		}

		return '\\';
	}
}
