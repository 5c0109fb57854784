package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A flag file (the running or stop flag in a set's ipc folder). touch() creates it or renews its
 * time, isLocked() tells whether it is there, release() removes it.
 */
public class TimedFileLock
{
	private final File file;

	public TimedFileLock(File file)
	{
		this.file = file;
	}

	public final void touch() throws IOException
	{
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		if (!file.createNewFile()) file.setLastModified(System.currentTimeMillis());
	}

	public final boolean isLocked()
	{
		return file.exists();
	}

	public final void release()
	{
		file.delete();
	}
}
