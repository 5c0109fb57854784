package com.ahsay.afc.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Makes TLS sockets: directly, through an HTTP proxy or through a SOCKS server. getInstance
 * returns the program's implementation (unnamed.SecureSocketFactory).
 */
public abstract class SSLSocket
{
	private static final String IMPLEMENTATION = "unnamed.SecureSocketFactory";

	private static SSLSocket instance;

	public static synchronized SSLSocket getInstance()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		if (instance == null)
		{
			try
			{
				instance = (SSLSocket)Class.forName(IMPLEMENTATION).getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				throw new InstantiationException(e.toString());
			}
		}
		return instance;
	}

	public abstract Socket getSSLSocket(String host, int port) throws IOException;

	public abstract Socket getSSLSocketThruProxy(String host, int port, String proxyHost, int proxyPort,
			String proxyUserID, String proxyPassword) throws IOException;

	public abstract Socket getSSLSocketThruSocks(String host, int port, String socksHost, int socksPort,
			String proxyUserID, String proxyPassword) throws IOException;

	public abstract ServerSocket getSSLServerSocket(String bindIP, int port, int backlog,
			InputStream keyStream, String keyPassword);
}
