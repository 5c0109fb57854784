/*
 * Request for an updated-file log on the server. The constructor passes its arguments on
 * unchanged, and the remote path is a fixed file name under the constants' mssql directory
 * followed by the inherited query string.
 */
package unnamed;

public class UpdatedFileRequest extends UpdatedFileLogFile
{
    private static final String updatedFileName =
        Constants.mssqlDir + "UpdatedFile." + "obc";

    public UpdatedFileRequest(String userName,
                              String backupSetId,
                              String hostName,
                              String id,
                              int fileCount, AppContext srvClient)
    {
        super(
            userName, backupSetId,
            hostName, id, fileCount, srvClient);
    }

    public final String getRemotePath()
    {
        return updatedFileName + buildQuery();
    }
}
