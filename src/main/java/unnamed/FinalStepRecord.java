package unnamed;

/**
 * Remote path is the CopyFile name under Constants.exchangeDir plus the query from buildQuery.
 */
public class FinalStepRecord extends CopyFileJob
{
	private static final String url = Constants.exchangeDir + "CopyFile." + "obc";

	public FinalStepRecord(String userName, String backupSetId, String hostName, String id, int seq,
		AppContext context)
	{
		super(userName, backupSetId, hostName, id, seq, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}
}
