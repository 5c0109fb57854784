package unnamed;

import java.io.File;

/**
 * A database backup that writes its files under a target folder, each source path mirrored below
 * it: setCompressed(true) backs up the databases, setCompressed(false) the transaction logs, and
 * setRetryDelay removes the target's files older than the given time.
 */
public abstract class BaseFileLocation
{
	private final String baseDir;

	protected BaseFileLocation(String baseDir)
	{
		this.baseDir = baseDir;
	}

	public final String getPath()
	{
		return baseDir;
	}

	public final String getBaseDir()
	{
		return baseDir;
	}

	/** Where a source file goes: "C:\Lotus\names.nsf" under "D:\t" is "D:\t\C\Lotus\names.nsf". */
	public final String resolvePath(String source)
	{
		return new File(baseDir, source.replace(":", "")).getPath();
	}

	protected final String getPathFor(String source)
	{
		return resolvePath(source);
	}

	public abstract void setCompressed(boolean database) throws LotusException;

	public abstract void setRetryDelay(long time);
}
