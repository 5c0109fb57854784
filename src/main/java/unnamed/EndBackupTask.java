/*
 * End-backup command whose remote path is a fixed prefix followed by the query text from
 * buildQuery. The static block builds the prefix once from Constants.mssqlDir plus EndBackup.obc.
 */
package unnamed;

public class EndBackupTask extends EndBackupCmd
{

    public EndBackupTask(String taskName, String backupDestination, String backupSetDir, String dateFormat, int runMode, String additionalPageSize, AppContext cntx)
    {
        super(taskName, backupDestination, backupSetDir, dateFormat, runMode, additionalPageSize, cntx);
    }

    public final String getRemotePath()
    {
        return (new StringBuffer()).append(endBackupPrefix).append(buildQuery()).toString();
    }


    private static final String endBackupPrefix;

    static 
    {
        endBackupPrefix = (new StringBuffer()).append(Constants.mssqlDir).append("EndBackup.").append("obc").toString();
    }
}
