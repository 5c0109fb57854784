/*
 * Log-error request addressed to LogError.obc under Constants.mysqlDir plus the parent's query;
 * write just hands the callback to the inherited execute.
 */
package unnamed;

public class ErrorLogFile extends LogErrorRequest
{
    // Static..................
    private static final String logErrorPrefix = Constants.mysqlDir
        + "LogError." + "obc";

    public ErrorLogFile(String hostname, String username, String backupSetId,
                        String logFilePath, String cmdKey, AppContext source)
    {
       super(hostname, username, backupSetId, logFilePath, cmdKey, source);
    }

    // Override...............
    public final String getRemotePath()
    {
        return logErrorPrefix + buildQuery();
    }

    public final void write(Logger callback)
    {
        execute(callback);
    }

}
