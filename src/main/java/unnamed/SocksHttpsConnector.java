/*
 * Opens HTTPS connections by tunnelling an SSL socket through a SOCKS proxy, using the proxy host
 * and port held by the superclass.
 */
package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

/**
 * This class supports https connection via SOCKS server.
 */
public class SocksHttpsConnector extends HttpsPostConnection
{
	public SocksHttpsConnector(String host, String port)
	{
		super(host, port);
	}

	protected final Socket openSocket(String host, String port) throws IOException
	{
		try
		{
			// Both ports are parsed as decimal integers, so a non-numeric value throws
			// NumberFormatException before any connection is made.
			return SSLSocket.getInstance().getSSLSocketThruSocks(host, Integer.parseInt(port), proxyHost, Integer.parseInt(proxyPort), "", "");
		}
		catch (ClassNotFoundException e)
		{
			// Loading failures from the socket library are rethrown as BackupException3 carrying
			// only the original message.
			throw new BackupException3(e.getMessage());
		}
		catch (InstantiationException e)
		{
			throw new BackupException3(e.getMessage());
		}
		catch (IllegalAccessException e)
		{
			throw new BackupException3(e.getMessage());
		}
	}

	protected final String getProtocolPrefix()
	{
		return "https://";
	}
}
