package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

/**
 * Base of every request to the backup server: the entries of its body, posted to the path that
 * each subclass gives with getRemotePath.
 */
public abstract class UploadRequest extends HttpStreamOpener
{
	private InputStream response;

	/**
	 * The user goes in the URL, which each subclass builds; the password goes in the body.
	 */
	public UploadRequest(String userName, String password, AppContext context)
	{
		super(context);
		putString(ServerProtocol.PASSWORD, password);
	}

	/**
	 * The request's path and query on the server.
	 */
	public abstract String getRemotePath();

	/**
	 * Posts the body and returns the reply, past its HTTP headers.
	 */
	public final InputStream send() throws IOException
	{
		response = openStream(getRemotePath(), toByteArray());
		return response;
	}

	/**
	 * Closes the last reply and drops the body.
	 */
	public void finish()
	{
		try
		{
			if (response != null) response.close();
		}
		catch (IOException e) {}
		response = null;
		clear();
	}

	public final String getIpAddress()
	{
		try
		{
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch (IOException e)
		{
			return "127.0.0.1";
		}
	}
}
