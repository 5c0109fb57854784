package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Given a directory of backup files, this class will keep an in-memory representation of these files.
 */
class BackupFileIndex2
{
	/**
	 * The owning backup directory.
	 */
	private final BackupDirectory settings;

	/**
	 * The index file listing the backup files of this directory.
	 */
	private File indexFile;

	/**
	 * Owner id passed to each record read from the index.
	 */
	private String ownerId;

	/**
	 * An ordered array of files that points to files in the directory specified in the constructor.
	 */
	private Vector entries;

	/**
	 * Set once the index has been rebuilt from the directory.
	 */
	private boolean rebuilt;

	/**
	 * Modification flag.
	 */
	private boolean modified;

	/**
	 * Entry counter.
	 */
	private int entryCount;

	/**
	 * Class constructor. Sets up the fields and loads the index.
	 * 
	 * @param configuration
	 *            the backup directory that the index is built for.
	 * @see #loadIndex()
	 */
	public BackupFileIndex2(BackupDirectory configuration, File indexFile, String ownerId)
	{
		settings = configuration;
		entries = new Vector(10);
		rebuilt = false;
		modified = false;
		entryCount = 0;
		this.indexFile = indexFile;
		this.ownerId = ownerId;
		// Loading happens during construction. A missing or unreadable index file leads to a
		// rebuild from the directory instead of an error.
		loadIndex();
	}

	/**
	 * Lists the files in the backup directory.
	 * 
	 * @return an Enumeration of BackupFileRecords whose full path begins with <code>beginWith</code>, or all of them
	 *         if it is null.
	 */
	public final synchronized Enumeration listEntries(String beginWith)
	{
		// A copy is returned, so callers can iterate it while entries changes.
		Vector copy = new Vector(entries.size());
		Enumeration e = entries.elements();
		BackupFileRecord backupRecord;
		while (e.hasMoreElements())
		{
			backupRecord = (BackupFileRecord) e.nextElement();
			// This is a plain prefix test, so "/a/b" also matches "/a/bc".
			if (beginWith != null && !backupRecord.getFullPath().startsWith(beginWith)) continue;
			copy.addElement(backupRecord);
		}
		return copy.elements();
	}

	/**
	 * Loads the records from the index file. The index is rebuilt from the directory when the file is missing or
	 * cannot be read.
	 */
	private final synchronized void loadIndex()
	{
		BackupFileRecord backupRecord;

		// read in index file
		try
		{
			// Construct a stream reader objects for UTF8
			InputStreamReader streamReader = new InputStreamReader(new FileInputStream(indexFile), "UTF8");
			BufferedReader lineParser = new BufferedReader(streamReader, 2048);
			RecordReader tokens = new RecordReader(lineParser, "nrtf", "\n\r\t\f", "#;!");
			try
			{
				String[] keys;
				while ((keys = tokens.readTokens()) != null)
				{
					try
					{
						// Each line needs at least ten tokens. Tokens 10 to 13 are optional and
						// default to -1 or "-1" when absent.
						String p0 = keys[0];
						String p1 = keys[1];
						String p2 = keys[2];
						String p3 = keys[3];
						long p4 = Long.parseLong(keys[4]);
						String p5 = keys[5];
						// Only the exact string "T" counts as true.
						boolean p6 = "T".equals(keys[6]);
						String p7 = keys[7];
						String p8 = keys[8];
						long p9 = Long.parseLong(keys[9]);
						long p10 = (keys.length > 10) ? Long.parseLong(keys[10]) : -1;
						int p11 = (keys.length > 11) ? Integer.parseInt(keys[11]) : -1;
						int p12 = (keys.length > 12) ? Integer.parseInt(keys[12]) : -1;
						String p13 = (keys.length > 13) ? keys[13] : "-1"; 					
							
						//Generate the BackupFileRecord even though the file is not yet loaded.
						backupRecord = new BackupFileRecord(p0, p1, p2, p3, p4, p5, p6, p7, p9, p10, ownerId, p11, p12, p13);
						if (!backupRecord.isTransferred())
						{
							backupRecord.setFile(new File(indexFile.getParent(), p8));
						}
						entries.addElement(backupRecord);
					}
					// A line with a non-numeric field or too few tokens is skipped: the other
					// records still list, and no file is deleted as a rebuild would.
					catch (NumberFormatException nfex)
					{
					}
					catch (ArrayIndexOutOfBoundsException aioex)
					{
					}
				}
			}
			finally
			{
				// The token stream is closed even when parsing fails partway.
				tokens.close();
			}
		}

		catch (FileNotFoundException e) // no index file: rebuild it from the directory
		{
			rebuildIndex();
		}

		catch (IOException ioex) // general IO exceptions lead to a rebuild
		{
			// Any other IOException means the index file is corrupt, we start the rebuild.
			String errMsg = new StringBuffer("[BackupFileIndex.load] Rebuilding corrupted index '").append(indexFile.getAbsolutePath()).append("' ").toString();
			rebuildIndex();
		}
	}

	/**
	 * Rebuilds the entries from the files found in the directory of the index file.
	 */
	private final synchronized void rebuildIndex()
	{
		// First remove all entries that are currently in the list.
		entries.removeAllElements();
		// Look for files in the backup directory.
		File storageDir = new File(indexFile.getParent());

		// list() returns null if the directory is missing. The index then stays empty but is still
		// marked rebuilt.
		String[] list = storageDir.list();
		for (int i = 0; (list != null) && (i < list.length); i++)
		{
			File currentFile = new File(storageDir, list[i]);
			try
			{
				BackupFileRecord backupRecord = new BackupFileRecord(currentFile);
				entries.addElement(backupRecord);
			}
			catch (IOException ex) // Not a valid backup file, so delete the file and skip.
			{
				// A file that cannot be read as a backup record is deleted from the directory, not
				// merely skipped.
				currentFile.delete();
				String info = new StringBuffer("[BackupFileIndex.rebuild] Removed corrupted backup file '").append(currentFile.getAbsolutePath()).append("'").toString();
			}
		}

		rebuilt = true; // The cache array has been rebuilt.
	}
}
