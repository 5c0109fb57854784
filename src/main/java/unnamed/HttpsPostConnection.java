/*
 * Sends one HTTP/1.0 POST over a TLS socket and returns the response as an HttpResponseStream,
 * which holds the socket and its output stream. postRequest opens the socket through openSocket,
 * builds a request line with an absolute URL from getProtocolPrefix, writes the header and body,
 * and records the stream through setLastResponse; subclasses can replace the two hooks.
 */
package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class HttpsPostConnection extends HttpClientBase
{
	public HttpsPostConnection()
	{
		//	response timeout of 30 minutes
		super(30 * 60000);
	}


	public HttpsPostConnection(String uid, String pwd)
	{
		super(uid, pwd);
	}


	public HttpsPostConnection(String host, String port, String uid, String pwd)
	{
		super(host, port, uid, pwd);
	}


	//	throws UnknownHostException, IOException or other socket exceptions
	protected Socket openSocket(String host, String port)
	throws IOException
	{
		// Integer.parseInt throws NumberFormatException for a non-numeric port; the three
		// reflection errors become BackupException3, which keeps only their message.
		try
		{
			return SSLSocket.getInstance().getSSLSocket(
							host, Integer.parseInt(port));
		}
		catch (ClassNotFoundException e)
		{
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


	public final InputStream postRequest(String host, String port,
						String path, byte[] data)
	{
		Socket socket = null;
		try
		{
			socket = openSocket(host, port);

			socket.setSoTimeout(timeout);
			socket.setReceiveBufferSize(2048);
			socket.setSendBufferSize(2048);

			String prefix = getProtocolPrefix();
			String url = (new StringBuffer()).append(prefix).append(host)
							.append(":").append(port).append(path).toString();

			// Content-length is 0 when data is null; header.getBytes uses the platform default
			// charset.
			String header = (new StringBuffer("POST ")).append(url)
							.append(" HTTP/1.0\r\n")
							.append("Content-type: application/x-www-form-urlencoded\r\n")
							.append("Content-length: ")
							.append(Integer.toString(
							(data == null) ? 0 : data.length))
							.append("\r\n")
							.append("Accept: * /*\r\n")
							.append("Accept-Language: en-us\r\n")
							.append("User-Agent: ").append(ua)
							.append("\r\n")
							.append("\r\n").toString();
			OutputStream obs = socket.getOutputStream();
			obs.write(header.getBytes());
			if(data != null)
			{
				obs.write(data);
			}
			obs.flush();

			InputStream rawibs = socket.getInputStream();
			BufferedInputStream bufibs = new BufferedInputStream(rawibs, 2048);

			HttpResponseStream ibs = new HttpResponseStream(socket, bufibs, obs);

			setLastResponse(ibs);

			return ibs;
		}
		catch(Throwable t)
		{
			// On success the socket stays open for the returned stream. On any failure it is
			// closed and the original Throwable is rethrown unchanged, so checked exceptions
			// escape undeclared.
			if(socket != null)
			{
				try
				{
					socket.close();
				}
				catch(IOException e)
				{
				}
			}
			throw sneakyThrow(t);
		}
	}


	protected String getProtocolPrefix()
	{
		return "https://";
	}


	//	Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Erasure makes this cast unchecked, and at the call site T is inferred as
		// RuntimeException, so no throws clause is needed; the return type only lets callers write
		// throw.
		throw (T) thrown;
	}
}
