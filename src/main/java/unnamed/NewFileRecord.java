package unnamed;

/**
 * Remote path is the NewFile name under Constants.exchangeDir plus the query from buildQuery.
 */
public class NewFileRecord extends NewFileLogFile
{
	private static final String url = Constants.exchangeDir + "NewFile." + "obc";

	public NewFileRecord(String userName, String backupSetId, String hostName, String id, int seq,
		AppContext context)
	{
		super(userName, backupSetId, hostName, id, seq, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}
}
