package unnamed;

public class StartBackupLogFile extends ChunkedUploadRequest
{
	private static final String filePrefix = Constants.fileDir + "LogStartBackup." + "obc";

	public StartBackupLogFile(String codeBase, String destHost, String destPort, String userName, String password, int chunkLimit, AppContext context)
	{
		super(codeBase, destHost, destPort, userName, password, chunkLimit, context);
	}

	public String getLogFileName()
	{
		// The name is the fixed prefix followed directly by the result of buildQuery.
		return filePrefix + buildQuery();
	}
}
