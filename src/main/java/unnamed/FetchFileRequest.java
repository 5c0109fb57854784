package unnamed;

/**
 * Fetches the stored data of one file of a file backup set (job "Current" for the latest copy),
 * the base of a delta upload: file/FetchFile.obc. The reply is the stored bytes.
 */
public class FetchFileRequest extends ChunkedUploadRequest
{
	private static final String path = Constants.fileDir + "FetchFile." + "obc";

	public FetchFileRequest(String userName, String password, String backupSet, String backupJob, String filePath, int seq, AppContext context)
	{
		super(userName, password, backupSet, backupJob, seq, filePath, context);
	}

	public String getRemotePath()
	{
		return path + buildQuery();
	}
}
