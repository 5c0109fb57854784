package unnamed;

/**
 * Puts the failure line of a Lotus Notes run into the server's log of the job (notes/LogError.obc).
 */
public class PurgeProgressTask extends LogErrorRequest
{
	private static final String url = Constants.notesDir + "LogError." + "obc";

	public PurgeProgressTask(String userName, String password, String backupSetId, String backupJob,
		String message, AppContext context)
	{
		super(userName, password, backupSetId, backupJob, message, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}

	public final void sendFailureReport(Logger callback)
	{
		execute(callback);
	}
}
