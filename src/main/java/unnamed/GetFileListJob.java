package unnamed;

public class GetFileListJob extends BaseFileListCommand
{
	/**
	 * Prefix of the file list path.
	 */
	
	private final static String fileListPrefix = Constants.dominoDir + "GetFileList." + "obc";
	
	public GetFileListJob(String s, String t, String backupSetId, String schName, int c, AppContext context)
	{
		super(s, t, backupSetId, schName, c, context);
	}
	
	/**
	 * Gets the file list path of this job.
	 */
	
	public final String getRemotePath()
	{
		// The suffix is appended directly to the fixed prefix, with no separator between them.
		return new StringBuffer()
				.append(fileListPrefix)
				.append( buildQuery() )
				.toString();
	}
}
