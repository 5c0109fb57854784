/*
 * A DeleteFilesRequest whose remote path is a fixed prefix followed by the inherited buildQuery
 * result. The constructor passes every argument straight to the parent.
 */
package unnamed;

public class DeletedFileEntry
        extends DeleteFilesRequest {
    /**
     * Constants.mssqlDir is joined with no separator to "DeletedFile." and "obc", so the prefix
     * ends in "DeletedFile.obc".
     */
    private static final String deletedPathPrefix =
            Constants.mssqlDir + "DeletedFile." + "obc";

    public DeletedFileEntry(String path,
                            String modDate,
                            String fileSize,
                            String fileType,
                            int fileIconType,
                            AppContext context) {
        super(path, modDate, fileSize, fileType, fileIconType, context);
    }

    /**
     * The fixed prefix followed directly by the query from buildQuery.
     */
    public final String getRemotePath() {
        return deletedPathPrefix + buildQuery();
    }
}
