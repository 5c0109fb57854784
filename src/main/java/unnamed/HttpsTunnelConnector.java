package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

/**
 * HTTPS through an HTTP proxy: a CONNECT tunnel, then TLS inside it.
 */
public class HttpsTunnelConnector extends HttpsPostConnection
{
	public HttpsTunnelConnector(String proxyHost, String proxyPort, String proxyUser, String proxyPassword)
	{
		super(proxyHost, proxyPort, proxyUser, proxyPassword);
	}

	protected final Socket openSocket(String host, String port) throws IOException
	{
		try
		{
			return SSLSocket.getInstance().getSSLSocketThruProxy(host, Integer.parseInt(port),
					proxyHost, Integer.parseInt(proxyPort), proxyUser, proxyPassword);
		}
		catch (ReflectiveOperationException e)
		{
			throw new BackupException3(e.getMessage());
		}
	}
}
