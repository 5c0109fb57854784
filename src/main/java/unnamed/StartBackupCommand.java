/*
 * Chunked upload request for the StartBackup endpoint; its remote path is the endpoint followed by
 * the query string from the inherited buildQuery.
 */
package unnamed;

public class StartBackupCommand extends ChunkedUploadRequest
{
	private static final String baseUrl = Constants.fileDir+"StartBackup."+"obc";

    public StartBackupCommand(String userName, String encodedPassword, String backupSet,
                              String jobName, int chunkSize, AppContext context)
	{
        super(userName, encodedPassword, backupSet, jobName, chunkSize, context);
	}

	public final String getRemotePath()
	{
		return baseUrl + buildQuery();
	}

}
