/*
 * Moved-file command whose remote path is a fixed prefix followed by the query from buildQuery.
 * The prefix is built once from Constants.oracleDir plus MovedFile.obc.
 */
package unnamed;

public class MovedFileTask extends MovedFileEntry2
{

    public MovedFileTask(String taskName, String backupDestination, String backupSetDir, String dateFormat, int runMode, AppContext cntx)
    {
        super(taskName, backupDestination, backupSetDir, dateFormat, runMode, cntx);
    }

    public final String getRemotePath()
    {
        return (new StringBuffer()).append(movedFilePrefix).append(buildQuery()).toString();
    }


    private static final String movedFilePrefix;

    static 
    {
        movedFilePrefix = (new StringBuffer()).append(Constants.oracleDir).append("MovedFile.").append("obc").toString();
    }
}
