package unnamed;

/**
 * Remote path is the DeletedFile name under Constants.notesDir plus the query from buildQuery.
 */
public class ExistCopyBatch extends DeleteFilesRequest
{
	private static final String url = Constants.notesDir + "DeletedFile." + "obc";

	public ExistCopyBatch(String userName, String password, String backupSetId, String backupJob, int seq,
		AppContext context)
	{
		super(userName, password, backupSetId, backupJob, seq, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}
}
