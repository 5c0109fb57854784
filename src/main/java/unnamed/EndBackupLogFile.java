/*
 * Request addressed to the EndBackup.obc endpoint under Constants.oracleDir, with the query string
 * built by the parent appended; all fields pass straight to the parent constructor.
 */
package unnamed;

public class EndBackupLogFile extends EndBackupCmd
{
    // Static
    private static final String endBackupFilePrefix = Constants.oracleDir + "EndBackup."
            + "obc";

    public EndBackupLogFile(String hostname, String username, String backupSetId,
                              String logFilePath, int backupType, String cmdKey, AppContext source)
    {
       super(hostname, username, backupSetId, logFilePath, backupType, cmdKey, source);
    }


    public final String getRemotePath()
    {
        return endBackupFilePrefix + buildQuery();
    }

}
