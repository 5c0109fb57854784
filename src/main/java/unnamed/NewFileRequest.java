/*
 * Request for a new-file log on the server. The constructor passes its arguments on unchanged, and
 * the remote path is a fixed file name under the constants' oracle directory followed by the
 * inherited query string.
 */
package unnamed;

public class NewFileRequest extends NewFileLogFile
{
    private static final String newFileName =
        Constants.oracleDir + "NewFile." + "obc";

    public NewFileRequest(String userName,
                          String backupSetId,
                          String hostName,
                          String id,
                          int fileCount, AppContext srvClient)
    {
        super(userName,
              backupSetId,
              hostName,
              id,
              fileCount,
              srvClient);
    }

    public final String getRemotePath()
    {
        return newFileName + buildQuery();
    }
}
