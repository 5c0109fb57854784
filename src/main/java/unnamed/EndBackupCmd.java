package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Command that tells the server a backup has ended.
 */
public class EndBackupCmd extends ChunkedUploadRequest
{
	/**
	 * The path of the end-backup command.
	 */
	private static final String endBackupFileName = new StringBuffer().append(Constants.fileDir).append("EndBackup.").append("obc").toString();

	/**
	 * Creates an EndBackupCmd object.
	 * 
	 * @param hostname
	 * @param username
	 * @param bsid
	 * @param dateString
	 * @param nextId
	 * @param summary
	 * @param ir
	 */
	public EndBackupCmd(String hostname, String username, String bsid, String dateString, int nextId, String summary, AppContext ir)
	{
		super(hostname, username, bsid, dateString, nextId, summary, ir);
	}

	/**
	 * Returns the remote path ( without the hostname ) for the command.
	 */
	public String getRemotePath()
	{
		// The path is the fixed command file name followed directly by the query from buildQuery.
		return new StringBuffer(endBackupFileName).append(buildQuery()).toString();
	}

	/**
	 * Sends the command to the server and logs an error unless the server replies OK.
	 */
	public final void execute(Logger reporter)
	{
		try
		{
			// check server ok string
			InputStream is = send();
			// Only the first line of the reply is read.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String response;
			try
			{
				response = reader.readLine();
			}
			finally
			{
				try { reader.close(); } catch (IOException closeEx) { }
			}

			// The reply must be exactly this text. Any other line, including null when the stream
			// is empty, is logged as a server error.
			if ("<Reply><OK/></Reply>".equals(response)) return;

			String errorMsg = AppContext.getObcRes().formatMessage("BS_LOG_SERVER_ERROR", response);
			reporter.logError(errorMsg);
		}
		catch (IOException ioe)
		{
			// I/O failures are logged, not thrown, so the caller never sees them.
			String errorMsg = AppContext.getObcRes().formatMessage("BS_LOG_SERVER_ERROR", ioe.getMessage());
			reporter.logError(errorMsg);
		}
	}
}
