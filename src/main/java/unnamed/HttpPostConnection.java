package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.Base64;

/**
 * Plain HTTP through an HTTP proxy: the request goes to the proxy with the absolute URL.
 */
public class HttpPostConnection extends HttpClientBase
{
	public HttpPostConnection(String proxyHost, String proxyPort, String proxyUser, String proxyPassword)
	{
		super(proxyHost, proxyPort, proxyUser, proxyPassword);
	}

	protected final Socket openSocket(String host, String port, String scheme) throws IOException
	{
		return new Socket(proxyHost, Integer.parseInt(proxyPort));
	}

	protected final String getProxyHeaders()
	{
		if (proxyUser == null || "".equals(proxyUser)) return "";
		String token = proxyUser + ":" + (proxyPassword == null ? "" : proxyPassword);
		return "Proxy-Authorization: Basic " + Base64.getEncoder().encodeToString(token.getBytes()) + "\r\n";
	}
}
