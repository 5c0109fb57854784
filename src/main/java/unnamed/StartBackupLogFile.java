/*
 * Upload request whose remote path is a fixed file name under Constants.fileDir followed by the
 * query from buildQuery; all other behaviour comes from ChunkedUploadRequest.
 */
package unnamed;

public class StartBackupLogFile extends ChunkedUploadRequest
{
	private static final String filePrefix = Constants.fileDir + "LogStartBackup." + "obc";

	public StartBackupLogFile(String userName, String password, String backupSet, String backupJob, int seq, AppContext context)
	{
		super(userName, password, backupSet, backupJob, seq, context);
	}

	public String getRemotePath()
	{
		return filePrefix + buildQuery();
	}
}
