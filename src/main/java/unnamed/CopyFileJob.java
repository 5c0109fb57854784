/*
 * Sends a copy-file request whose remote path is a fixed prefix built from Constants.fileDir,
 * followed by the query string from buildQuery.
 */
package unnamed;

public class CopyFileJob extends ChunkedUploadRequest
{
	private static final String copyFilePrefix = Constants.fileDir + "CopyFile." + "obc";

	public CopyFileJob(String source, String dest, String encoding, String encryption, int version, AppContext ctx)
	{
		super(source, dest, encoding, encryption, version, ctx);
	}

	public String getRemotePath()
	{
		return copyFilePrefix + buildQuery();
	}
}
