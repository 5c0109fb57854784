package unnamed;

/**
 * Remote path is the CopyFile name under Constants.notesDir plus the query from buildQuery.
 */
public class VerifyBatch extends CopyFileJob
{
	private static final String url = Constants.notesDir + "CopyFile." + "obc";

	public VerifyBatch(String userName, String password, String backupSetId, String backupJob, int seq,
		AppContext context)
	{
		super(userName, password, backupSetId, backupJob, seq, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}
}
