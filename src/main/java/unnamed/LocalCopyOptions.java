package unnamed;

/**
 * A backup set's local copy: whether changed files are also copied to a local folder, the
 * folder, and whether each copy is zipped.
 */
public class LocalCopyOptions
{
	private boolean localCopyEnabled = false;
	private String localCopyPath = "";
	private boolean zipEnabled = true;

	public final boolean isLocalCopyEnabled()
	{
		return localCopyEnabled;
	}

	public final void setLocalCopyEnabled(boolean enabled)
	{
		localCopyEnabled = enabled;
	}

	public final String getLocalCopyPath()
	{
		return localCopyPath;
	}

	public final void setLocalCopyPath(String path)
	{
		localCopyPath = path;
	}

	public final boolean isZipEnabled()
	{
		return zipEnabled;
	}

	public final void setZipEnabled(boolean enabled)
	{
		zipEnabled = enabled;
	}
}
