package unnamed;

public class DeletedFileEntry
        extends DeletedFileItem {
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
     * The fixed prefix and the relative path are joined directly, with no separator added between
     * them.
     */
    public final String getDeletedFilePath() {
        return deletedPathPrefix + getRelativePath();
    }
}
