/*
 * Delete-files request whose remote path is a fixed prefix followed by the query from buildQuery.
 * The prefix is built once from Constants.dominoDir plus DeletedFile.obc.
 */
package unnamed;

public class DeletedFileTask extends DeleteFilesRequest
{

    public DeletedFileTask(String taskName, String backupDestination, String backupSetDir, String dateFormat, int runMode, AppContext cntx)
    {
        super(taskName, backupDestination, backupSetDir, dateFormat, runMode, cntx);
    }

    public final String getRemotePath()
    {
        return (new StringBuffer()).append(deletedFilePrefix).append(buildQuery()).toString();
    }


    private static final String deletedFilePrefix;

    static 
    {
        deletedFilePrefix = (new StringBuffer()).append(Constants.dominoDir).append("DeletedFile.").append("obc").toString();
    }
}
