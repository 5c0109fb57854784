package unnamed;

/**
 * The GetFileList request of a database module: the backup set and job, with the request's
 * number. The reply is the set's current file list, as StartBackup's is for a file set.
 */
public abstract class BaseFileListCommand extends ChunkedUploadRequest
{
	public BaseFileListCommand(String userName, String password, String backupSet, String backupJob,
		int seq, AppContext context)
	{
		super(userName, password, backupSet, backupJob, seq, context);
	}
}
