package unnamed;

/**
 * Puts an information line of a MySQL run into the server's log of the job (mysql/LogInfo.obc).
 */
public class BackupStartedReport extends LogErrorRequest
{
	private static final String url = Constants.mysqlDir + "LogInfo." + "obc";

	public BackupStartedReport(String userName, String password, String backupSetId, String backupJob,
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
