package unnamed;

public class BackupTask3 extends LogErrorRequest {
    /**
     * Built once at class load. The path is oracleDir + "LogInfo.obc" + buildQuery(), with
     * nothing between prefix and suffix.
     */
    private static final String logFilePrefix = new StringBuffer().append(Constants.oracleDir)
                                                        .append("LogInfo.")
                                                        .append("obc")
                                                        .toString();

    public BackupTask3(String param1, String param2, String param3, String param4, String param5,
                       AppContext session) {
        super(param1, param2, param3, param4, param5, session);
    }

    public final String getRemotePath() {
        return new StringBuffer().append(logFilePrefix).append(buildQuery()).toString();
    }
}
