package unnamed;

/**
 * Puts a warning line of a Lotus Domino run into the server's log of the job
 * (domino/LogWarning.obc).
 */
public class WarnLogRequest extends LogErrorRequest
{
	private static final String url = Constants.dominoDir + "LogWarning." + "obc";

	public WarnLogRequest(String userName, String password, String backupSetId, String backupJob,
		String message, AppContext context)
	{
		super(userName, password, backupSetId, backupJob, message, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}

	public final void sendWarning(Logger callback)
	{
		execute(callback);
	}
}
