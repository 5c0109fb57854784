/*
 * File-list command whose remote path is a fixed prefix followed by the query from buildQuery. The
 * prefix is built once from Constants.exchangeDir plus GetFileList.obc.
 */
package unnamed;

public class GetFileListTask extends BaseFileListCommand 
{
    public GetFileListTask(String taskName, String backupDestination, String backupSetDir, String dateFormat, int runMode, AppContext cntx)
    {
        super(taskName, backupDestination, backupSetDir, dateFormat, runMode, cntx);
    }

    public final String getRemotePath()
    {
        return (new StringBuffer()).append(fileListPrefix).append(buildQuery()).toString();
    }

    private static final String fileListPrefix;

    static 
    {
        fileListPrefix = (new StringBuffer()).append(Constants.exchangeDir).append("GetFileList.").append("obc").toString();
    }
}
