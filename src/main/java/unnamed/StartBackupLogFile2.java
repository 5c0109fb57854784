package unnamed;

/**
 * <p>Title: StartBackupLogFile2</p>
 */
public class StartBackupLogFile2 extends StartBackupLogFile
{
    /**
     * The log name is Constants.dominoDir followed by LogStartBackup.obc and then the suffix from
     * buildQuery.
     */
    private static final String logPathPrefix = Constants.dominoDir + "LogStartBackup." + "obc";

    /**
     * <p>Constructor for StartBackupLogFile2.</p>
     * @param logDir
     * @param backupSetName
     * @param jobLabel
     * @param type
     * @param extraJobInfo
     * @param appContext
     */
    public StartBackupLogFile2(String logDir, String backupSetName, String jobLabel, String type, int extraJobInfo, AppContext appContext)
    {
        super(logDir, backupSetName, jobLabel, type, extraJobInfo, appContext);
    }

    /**
     * <p>Method getRemotePath</p>
     * @return
     */
    public final String getRemotePath()
    {
        return logPathPrefix + buildQuery();
    }
}
