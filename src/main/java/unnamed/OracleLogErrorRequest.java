package unnamed;

/**
 * Builds the remote path of an error log file.
 */
public class OracleLogErrorRequest
        extends LogErrorRequest
{

    /**
     * Built once at class load from Constants.oracleDir followed by "LogError.obc".
     */
    private static final String ERROR_LOG_PREFIX = new StringBuffer().append(Constants.oracleDir).append("LogError.").append("obc").toString();

    public OracleLogErrorRequest (String targetPath, String job_id, String userName, String
            errorFileName, String serverRoot, AppContext bsh)
    {
        super(targetPath, job_id, userName, errorFileName, serverRoot, bsh);
    }

    /**
     * Get the remote path
     *
     * @return the remote path
     */
    public final String getRemotePath ()
    {
        // The remote path is the prefix followed directly by the query from buildQuery.
        return new StringBuffer().append(ERROR_LOG_PREFIX).append(buildQuery()).toString();
    }

}
