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

	static
	{
		try
		{
			TrustManager[] tmgr = new TrustManager[]{new CacertsTrustManager()};

			SSLContext sslctx = SSLContext.getInstance("TLS");
			sslctx.init(null, tmgr, new SecureRandom());

			sslFactory = sslctx.getSocketFactory();
		}
		catch(Exception ex)
		{
		}
	}


	public SecureSocketFactory() {}


	public final Socket getSSLSocket(String host, int port) throws IOException
	{
		java.net.Socket socket = sslFactory.createSocket(host, port);
		javax.net.ssl.SSLSocket sslSocket = (javax.net.ssl.SSLSocket)socket;
		sslSocket.startHandshake();

		return sslSocket;
	}


	public final Socket getSSLSocketThruProxy(String host, int port,
			String proxyHost, int proxyPort,
			String proxyUserID, String proxyPassword)
		throws IOException
	{

		java.net.Socket proxySocket = new java.net.Socket(proxyHost, proxyPort);

		//	Pass the target host and port for proxy authentication
		IXProtocol.doProxyHandshake(proxySocket, host, port,
			proxyUserID, proxyPassword);

		java.net.Socket sslSocket = sslFactory.createSocket(
			proxySocket, host, port, true);
		javax.net.ssl.SSLSocket sslSocket2 = (javax.net.ssl.SSLSocket)sslSocket;
		sslSocket2.startHandshake();

		return sslSocket2;
	}


	public final Socket getSSLSocketThruSocks(String host, int port,
			String SOCKSHost, int SOCKSPort,
			String proxyUserID, String proxyPassword)
		throws IOException
	{
		java.net.Socket SOCKSSocket = new java.net.Socket(SOCKSHost, SOCKSPort);
		IXProtocol.doSocksHandshake(SOCKSSocket, host, port, proxyUserID, proxyPassword);

		java.net.Socket sslSocket = sslFactory.createSocket(
					SOCKSSocket, host, port, true);
		javax.net.ssl.SSLSocket sslSocket2 = (javax.net.ssl.SSLSocket)sslSocket;
		sslSocket2.startHandshake();

		return sslSocket2;
	}


	public final ServerSocket getSSLServerSocket(String bindIP, int port,
			int backlog, InputStream keyStream, String keyPassword)
	{
		try
		{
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

			//	Enable ALL and Server NO authentication
			ss.setEnabledCipherSuites(ss.getSupportedCipherSuites());
			ss.setNeedClientAuth(false);

			return ss;
		}
		catch(Throwable t)
		{
			throw sneakyThrow(t);
		}
	}


	//	Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
