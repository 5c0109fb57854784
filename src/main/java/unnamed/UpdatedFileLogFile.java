package unnamed;

/**
 * Sends an updated file's data (chunks F, C or D) of a file backup set: file/UpdatedFile.obc.
 */
public class UpdatedFileLogFile extends ChunkedUploadRequest
{
	private static final String path = Constants.fileDir + "UpdatedFile." + "obc";

	public UpdatedFileLogFile(String userName, String password, String backupSet, String backupJob, int seq, AppContext context)
	{
		super(userName, password, backupSet, backupJob, seq, context);
	}

	public String getRemotePath()
	{
		return path + buildQuery();
	}
}
