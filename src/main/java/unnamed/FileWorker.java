package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Opens the folder indexes of a BackupSetFileSystem and writes the changed ones back once they
 * are closed. The writing runs on the worker's own thread; shutdown waits until every changed
 * index is written. A failed write is tried again, up to the number of retries given.
 */
class FileWorker implements Runnable
{
	private final BackupSetFileSystem owner;
	private final int closeRetries;
	private final HashMap indexes = new HashMap();
	private boolean shutdown = false;
	private boolean done = false;

	FileWorker(BackupSetFileSystem owner, int closeRetries)
	{
		this.owner = owner;
		this.closeRetries = closeRetries;
	}

	/**
	 * The index of folder dir (null for the top) in the backup version, in
	 * <root>/<version>/<the folder's CRC-32 as four hex levels>.
	 */
	public final synchronized BackupFileIndex openIndex(String version, String dir)
		throws IOException
	{
		String key = version + "\n" + dir;
		BackupFileIndex index = (BackupFileIndex) indexes.get(key);
		if (index == null)
		{
			File root = BackupSetFileSystem.getRootDir(owner);
			File folder = new File(new File(root, version), BackupSetFileSystem.formatHexOf(owner, dir));
			index = new BackupFileIndex(owner, folder);
			indexes.put(key, index);
		}
		index.uses++;
		return index;
	}

	public final synchronized void closeIndex(BackupFileIndex index)
	{
		index.uses--;
		if (index.uses == 0 && index.isDirty()) notifyAll();
	}

	/**
	 * Stops the worker after it has written every changed index, and waits for that.
	 */
	public final synchronized void shutdown()
	{
		shutdown = true;
		notifyAll();
		while (!done)
		{
			try { wait(); } catch (InterruptedException e) { break; }
		}
	}

	public final void run()
	{
		synchronized (this)
		{
			while (true)
			{
				writeClosed();
				if (shutdown) break;
				try { wait(); } catch (InterruptedException e) { break; }
			}
			done = true;
			notifyAll();
		}
	}

	private final void writeClosed()
	{
		for (Iterator i = indexes.values().iterator(); i.hasNext();)
		{
			BackupFileIndex index = (BackupFileIndex) i.next();
			if (index.uses > 0 || !index.isDirty()) continue;
			for (int attempt = 0; ; attempt++)
			{
				try
				{
					index.save();
					break;
				}
				catch (IOException e)
				{
					if (attempt >= closeRetries)
					{
						index.setDirty(false);
						break;
					}
				}
			}
		}
	}
}
