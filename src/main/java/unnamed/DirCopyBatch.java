package unnamed;

/**
 * Remote path is the UpdatedFile name under Constants.notesDir plus the query from buildQuery.
 */
public class DirCopyBatch extends UpdatedFileLogFile
{
	private static final String url = Constants.notesDir + "UpdatedFile." + "obc";

	public DirCopyBatch(String userName, String password, String backupSetId, String backupJob, int seq,
		AppContext context)
	{
		super(userName, password, backupSetId, backupJob, seq, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}
}
