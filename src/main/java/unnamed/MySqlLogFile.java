package unnamed;

/**
 * Puts the start line of a Lotus Notes run into the server's log of the job (notes/LogInfo.obc).
 */
public class MySqlLogFile extends LogErrorRequest
{
	private static final String url = Constants.notesDir + "LogInfo." + "obc";

	public MySqlLogFile(String userName, String password, String backupSetId, String backupJob,
		String message, AppContext context)
	{
		super(userName, password, backupSetId, backupJob, message, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}

	public final void sendStartReport(Logger callback)
	{
		execute(callback);
	}
}
