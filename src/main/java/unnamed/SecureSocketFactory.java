/*
 * Opens client TLS sockets, directly or through a proxy or SOCKS handshake, and TLS server sockets
 * from a JKS key store. Client sockets come from one static SSLSocketFactory built once with
 * CacertsTrustManager; if that setup fails, the error is kept and every client call reports it as
 * an IOException. Each client path turns on host-name checking for names, handshakes before
 * returning, and closes what it opened when that fails.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;
import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SecureSocketFactory extends SSLSocket
{
	private static SSLSocketFactory sslFactory;
	private static Exception initError;

	static
	{
		try
		{
			// No key managers are given, so client sockets present no certificate, and trust
			// decisions come from CacertsTrustManager.
			TrustManager[] tmgr = new TrustManager[]{new CacertsTrustManager()};

			SSLContext sslctx = SSLContext.getInstance("TLS");
			sslctx.init(null, tmgr, new SecureRandom());

			sslFactory = sslctx.getSocketFactory();
		}
		catch(Exception ex)
		{
			initError = ex;
		}
	}


	private static SSLSocketFactory getFactory() throws IOException
	{
		if(sslFactory == null)
		{
			// The failure from setup becomes the cause, so its stack trace is kept.
			IOException e = new IOException("TLS initialisation failed: " + initError);
			e.initCause(initError);
			throw e;
		}
		return sslFactory;
	}


	private static void closeQuietly(Socket socket)
	{
		try
		{
			socket.close();
		}
		catch(IOException ignore)
		{
		}
	}


	//	The certificate must name the host. An address, which is also what the IX listener binds,
	//	is left to the chain check: certificates name hosts, not addresses.
	private static void checkHostName(javax.net.ssl.SSLSocket sslSocket, String host)
	{
		// The algorithm must be set before startHandshake, because the certificate is checked
		// against the host during the handshake. The pattern matches dotted addresses and the
		// empty string, and a colon catches IPv6 literals.
		if(host == null || host.matches("[0-9.]*") || host.indexOf(':') >= 0)
			return;
		javax.net.ssl.SSLParameters params = sslSocket.getSSLParameters();
		params.setEndpointIdentificationAlgorithm("HTTPS");
		sslSocket.setSSLParameters(params);
	}


	public SecureSocketFactory() {}


	public final Socket getSSLSocket(String host, int port) throws IOException
	{
		java.net.Socket socket = getFactory().createSocket(host, port);
		javax.net.ssl.SSLSocket sslSocket = (javax.net.ssl.SSLSocket)socket;
		checkHostName(sslSocket, host);
		try
		{
			// Handshaking here makes certificate and host-name failures surface from this call
			// rather than on the first read or write.
			sslSocket.startHandshake();
		}
		catch(IOException e)
		{
			closeQuietly(sslSocket);
			throw e;
		}

		return sslSocket;
	}


	public final Socket getSSLSocketThruProxy(String host, int port,
			String proxyHost, int proxyPort,
			String proxyUserID, String proxyPassword)
		throws IOException
	{

		java.net.Socket proxySocket = new java.net.Socket(proxyHost, proxyPort);
		// Stays false until the layered socket is ready, so any exception, checked or not, closes
		// the proxy connection in finally; with autoClose true, closing the TLS socket later also
		// closes the proxy connection.
		boolean connected = false;
		try
		{
			//	Pass the target host and port for proxy authentication
			IXProtocol.doProxyHandshake(proxySocket, host, port,
				proxyUserID, proxyPassword);

			java.net.Socket sslSocket = getFactory().createSocket(
				proxySocket, host, port, true);
			javax.net.ssl.SSLSocket sslSocket2 = (javax.net.ssl.SSLSocket)sslSocket;
			checkHostName(sslSocket2, host);
			sslSocket2.startHandshake();

			connected = true;
			return sslSocket2;
		}
		finally
		{
			if(!connected)
				closeQuietly(proxySocket);
		}
	}


	public final Socket getSSLSocketThruSocks(String host, int port,
			String SOCKSHost, int SOCKSPort,
			String proxyUserID, String proxyPassword)
		throws IOException
	{
		java.net.Socket SOCKSSocket = new java.net.Socket(SOCKSHost, SOCKSPort);
		boolean connected = false;
		try
		{
			// Same layering and cleanup as the proxy path, over a SOCKS handshake.
			IXProtocol.doSocksHandshake(SOCKSSocket, host, port, proxyUserID, proxyPassword);

			java.net.Socket sslSocket = getFactory().createSocket(
						SOCKSSocket, host, port, true);
			javax.net.ssl.SSLSocket sslSocket2 = (javax.net.ssl.SSLSocket)sslSocket;
			checkHostName(sslSocket2, host);
			sslSocket2.startHandshake();

			connected = true;
			return sslSocket2;
		}
		finally
		{
			if(!connected)
				closeQuietly(SOCKSSocket);
		}
	}


	public final ServerSocket getSSLServerSocket(String bindIP, int port,
			int backlog, InputStream keyStream, String keyPassword)
	{
		try
		{
			// One password opens both the key store and its keys; trust managers are null, so the
			// context uses default trust, and keyStream is not closed here.
			char[] keyStorePassword = keyPassword.toCharArray();

			SSLContext sslCtx = SSLContext.getInstance("TLS");

			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			KeyStore keyStore = KeyStore.getInstance("JKS");
			keyStore.load(keyStream, keyStorePassword);
			kmf.init(keyStore, keyStorePassword);

			sslCtx.init(kmf.getKeyManagers(), null, new SecureRandom());

			//	Unlike SSLSocketFactory == NO SSLServerSocketFactory.getDefault()
			ServerSocketFactory ssf = sslCtx.getServerSocketFactory();

			SSLServerSocket ss;

			// A null or empty bindIP accepts connections on all local addresses.
			if(bindIP != null && !"".equals(bindIP))
			{
				InetAddress inetAddress = InetAddress.getByName(bindIP);

				ss = (SSLServerSocket)ssf.createServerSocket(
							port, backlog, inetAddress);
			}
			else
			{	//	Bind without a specific address
				ss = (SSLServerSocket)ssf.createServerSocket(port, backlog);
			}

			//	The context's default suites and Server NO authentication
			ss.setEnabledCipherSuites(sslCtx.getDefaultSSLParameters().getCipherSuites());
			ss.setNeedClientAuth(false);

			return ss;
		}
		catch(Throwable t)
		{
			// Checked errors such as key store failures pass through unchanged even though the
			// method declares none.
			throw sneakyThrow(t);
		}
	}


	//	Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
