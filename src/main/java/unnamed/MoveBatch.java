package unnamed;

/**
 * Remote path is the MovedFile name under Constants.notesDir plus the query from buildQuery.
 */
public class MoveBatch extends MovedFileEntry2
{
	private static final String url = Constants.notesDir + "MovedFile." + "obc";

	public MoveBatch(String userName, String password, String backupSetId, String backupJob, int seq,
		AppContext context)
	{
		super(userName, password, backupSetId, backupJob, seq, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}
}
