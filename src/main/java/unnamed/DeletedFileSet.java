/*
 * Names the remote target of a deleted-files request: a fixed DeletedFile.obc path under
 * Constants.oracleDir, followed by the inherited query string from buildQuery.
 */
package unnamed;

public class DeletedFileSet extends DeleteFilesRequest {
    private static final String deletedFileName = Constants.oracleDir
            + "DeletedFile." + "obc";

    public DeletedFileSet(String userName, String backupSet,
            String tempFilePath, String backupJob, int fileTypeId, AppContext app) {
        super(userName, backupSet, tempFilePath, backupJob, fileTypeId, app);
    }

    public final String getRemotePath() {
        return deletedFileName + buildQuery();
    }
}
