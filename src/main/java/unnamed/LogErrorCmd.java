package unnamed;

/**
 * Report encountered errors to server and log them in error report for uploading.
 */
public class LogErrorCmd extends LogErrorRequest
{
	/**
	 * The file name to upload for logging the error.
	 */
	private static final String logErrorFileName = new StringBuffer().append(Constants.dominoDir).append("LogError.").append("obc").toString();

	/**
	 * Creates a LogErrorCmd object.
	 * 
	 * @param hostname
	 * @param username
	 * @param bsid
	 * @param dateString
	 * @param summary
	 * @param ir
	 */
	public LogErrorCmd(String hostname, String username, String bsid, String dateString, String summary, AppContext ir)
	{
		super(hostname, username, bsid, dateString, summary, ir);
	}

	/**
	 * Returns the remote path for the command.
	 * 
	 * @return
	 */
	public final String getRemotePath()
	{
		// The path is Constants.dominoDir plus "LogError.obc", followed directly by the query from
		// buildQuery.
		return new StringBuffer(logErrorFileName).append(buildQuery()).toString();
	}
}
