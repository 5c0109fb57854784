package unnamed;

/**
 * Puts the skip line of a Lotus Notes run into the server's log of the job (notes/LogWarning.obc).
 */
public class VerifyProgressTask extends LogErrorRequest
{
	private static final String url = Constants.notesDir + "LogWarning." + "obc";

	public VerifyProgressTask(String userName, String password, String backupSetId, String backupJob,
		String message, AppContext context)
	{
		super(userName, password, backupSetId, backupJob, message, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}

	public final void sendSkipReport(Logger callback)
	{
		execute(callback);
	}
}
