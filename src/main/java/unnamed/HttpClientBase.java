package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts a request over plain HTTP/1.0 on a new socket and hands back the reply body.
 */
public class HttpClientBase
{
	protected int timeout = 30 * 60000;
	protected String ua = "Java/" + System.getProperty("java.version");
	protected String proxyHost;
	protected String proxyPort;
	protected String proxyUser;
	protected String proxyPassword;
	private InputStream lastResponse;

	public HttpClientBase() {}

	public HttpClientBase(int timeout)
	{
		this.timeout = timeout;
	}

	public HttpClientBase(String proxyHost, String proxyPort)
	{
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
	}

	public HttpClientBase(String proxyHost, String proxyPort, String proxyUser, String proxyPassword)
	{
		this(proxyHost, proxyPort);
		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;
	}

	/**
	 * Posts params (the body bytes, or a map sent as form fields) to path and returns the reply
	 * past its status line and headers. A status other than 2xx throws.
	 */
	public final InputStream open(String host, String port, String path, Object params) throws IOException
	{
		byte[] data = (params instanceof byte[]) ? (byte[])params : formEncode((Map)params);
		InputStream in = postRequest(host, port, path, data);
		String status = readLine(in);
		if (status == null) throw new BackupException3("No reply from " + host + ":" + port);
		String[] parts = status.split(" ");
		if (parts.length < 2 || !parts[1].startsWith("2"))
		{
			in.close();
			throw new BackupException3(status);
		}
		for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in));
		return in;
	}

	private static byte[] formEncode(Map params)
	{
		StringBuffer buf = new StringBuffer();
		if (params == null) return new byte[0];
		for (Iterator it = params.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			if (buf.length() > 0) buf.append('&');
			buf.append(UrlCodec.encode(String.valueOf(e.getKey()))).append('=')
				.append(UrlCodec.encode(e.getValue() == null ? "" : e.getValue().toString()));
		}
		return buf.toString().getBytes();
	}

	/**
	 * One header line without its CR LF; null at the end of the stream.
	 */
	private static String readLine(InputStream in) throws IOException
	{
		StringBuffer buf = new StringBuffer();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
		{
			if (c != '\r') buf.append((char)c);
		}
		return (c == -1 && buf.length() == 0) ? null : buf.toString();
	}

	public InputStream postRequest(String host, String port, String path, byte[] data) throws IOException
	{
		Socket socket = openSocket(host, port, "http");
		try
		{
			socket.setSoTimeout(timeout);
			String header = new StringBuffer("POST ").append(getProtocolPrefix()).append(host)
					.append(":").append(port).append(path).append(" HTTP/1.0\r\n")
					.append("Content-type: application/x-www-form-urlencoded\r\n")
					.append("Content-length: ").append((data == null) ? 0 : data.length).append("\r\n")
					.append("Accept: * /*\r\n")
					.append("Accept-Language: en-us\r\n")
					.append("User-Agent: ").append(ua).append("\r\n")
					.append(getProxyHeaders())
					.append("\r\n").toString();
			OutputStream obs = socket.getOutputStream();
			obs.write(header.getBytes());
			if (data != null) obs.write(data);
			obs.flush();
			HttpResponseStream ibs = new HttpResponseStream(socket,
					new BufferedInputStream(socket.getInputStream(), 4096), obs);
			setLastResponse(ibs);
			return ibs;
		}
		catch (IOException e)
		{
			// The socket is closed when the request cannot be written.
			socket.close();
			throw e;
		}
	}

	/**
	 * Extra header lines, each ending in CR LF; none for a direct connection.
	 */
	protected String getProxyHeaders()
	{
		return "";
	}

	protected Socket openSocket(String host, String port, String scheme) throws IOException
	{
		return new Socket(host, Integer.parseInt(port));
	}

	protected String getProtocolPrefix()
	{
		return "http://";
	}

	protected final void setLastResponse(InputStream response)
	{
		this.lastResponse = response;
	}
}
