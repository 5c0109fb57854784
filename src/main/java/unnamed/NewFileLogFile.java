/*
 * Chunked upload request addressed to NewFile.obc under Constants.fileDir, with the parent's query
 * appended.
 */
package unnamed;

public class NewFileLogFile extends ChunkedUploadRequest
{
    // Static
    private static final String newFilePrefix = Constants.fileDir + "NewFile."
            + "obc";

    public NewFileLogFile(String hostname, String username, String backupSetId,
                          String logFilePath, int idx, AppContext source)
    {
       super(hostname, username, backupSetId, logFilePath, idx, source);
    }

    public String getRemotePath()
    {
          return newFilePrefix + buildQuery();
    }

}
