package unnamed;

/**
 * Puts a warning of a MySQL run into the server's log of the job (mysql/LogWarning.obc).
 */
public class BackupSkippedReport extends LogErrorRequest
{
	private static final String url = Constants.mysqlDir + "LogWarning." + "obc";

	public BackupSkippedReport(String userName, String password, String backupSetId, String backupJob,
		String message, AppContext context)
	{
		super(userName, password, backupSetId, backupJob, message, context);
	}

	public final String getRemotePath()
	{
		return url + buildQuery();
	}

	public final void send(Logger callback)
	{
		execute(callback);
	}
}
