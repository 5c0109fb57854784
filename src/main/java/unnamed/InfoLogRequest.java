package unnamed;

/**
 * Puts an information line of a Lotus Domino run into the server's log of the job
 * (domino/LogInfo.obc).
 */
public class InfoLogRequest extends LogErrorRequest
{
	private static final String url = Constants.dominoDir + "LogInfo." + "obc";

	public InfoLogRequest(String userName, String password, String backupSetId, String backupJob,
		String message, AppContext context)
	{
		super(userName, password, backupSetId, backupJob, message, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}

	public final void sendInfo(Logger callback)
	{
		execute(callback);
	}
}
