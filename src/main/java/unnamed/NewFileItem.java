package unnamed;

/**
 * Remote path is the NewFile name under Constants.notesDir plus the query from buildQuery.
 */
public class NewFileItem extends NewFileLogFile
{
	private static final String url = Constants.notesDir + "NewFile." + "obc";

	public NewFileItem(String userName, String password, String backupSetId, String backupJob, int seq,
		AppContext context)
	{
		super(userName, password, backupSetId, backupJob, seq, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}
}
