package unnamed;

public class UpdatedFileInfo extends UpdatedFileLogFile {
    /**
     * Built once at class load. The path is exchangeDir + "UpdatedFile.obc" + buildQuery(),
     * with nothing between prefix and suffix.
     */
    private static final String updatedFilePrefix = new StringBuffer().append(Constants.exchangeDir)
                                                        .append("UpdatedFile.")
                                                        .append("obc")
                                                        .toString();

    public UpdatedFileInfo(String param1, String param2, String param3, String param4, int param5,
                           AppContext session) {
        super(param1, param2, param3, param4, param5, session);
    }

    public final String getRemotePath() {
        return new StringBuffer().append(updatedFilePrefix).append(buildQuery()).toString();
    }
}
