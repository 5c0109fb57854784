package unnamed;

/**
 * Sends deleted files (DELETE chunks) of a file backup set: file/DeletedFile.obc.
 */
public class DeleteFilesRequest extends ChunkedUploadRequest
{
	private static final String path = Constants.fileDir + "DeletedFile." + "obc";

	public DeleteFilesRequest(String userName, String password, String backupSet, String backupJob, int seq, AppContext context)
	{
		super(userName, password, backupSet, backupJob, seq, context);
	}

	public String getRemotePath()
	{
		return path + buildQuery();
	}
}
