package unnamed;

/**
 * Remote path is the MovedFile name under Constants.exchangeDir plus the query from buildQuery.
 */
public class MovedFileRecord extends MovedFileEntry2
{
	private static final String url = Constants.exchangeDir + "MovedFile." + "obc";

	public MovedFileRecord(String userName, String backupSetId, String hostName, String id, int seq,
		AppContext context)
	{
		super(userName, backupSetId, hostName, id, seq, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}
}
