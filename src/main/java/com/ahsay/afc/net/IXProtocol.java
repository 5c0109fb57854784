package com.ahsay.afc.net;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;

import unnamed.ServerSettings;

/**
 * Socket helpers: the HTTP proxy (CONNECT) and SOCKS 5 handshakes, sockets made through them, and
 * the secure server socket of the block-transfer service.
 */
public class IXProtocol
{
	public static Socket getSocketThruProxy(String host, int port, String proxyHost, int proxyPort,
			String proxyUserID, String proxyPassword) throws IOException
	{
		Socket socket = new Socket(proxyHost, proxyPort);
		doProxyHandshake(socket, host, port, proxyUserID, proxyPassword);
		return socket;
	}

	public static Socket getSocketThruSocks(String host, int port, String socksHost, int socksPort,
			String proxyUserID, String proxyPassword) throws IOException
	{
		Socket socket = new Socket(socksHost, socksPort);
		doSocksHandshake(socket, host, port, proxyUserID, proxyPassword);
		return socket;
	}

	/**
	 * Asks the HTTP proxy on socket for a tunnel to host:port; throws unless it answers 2xx.
	 */
	public static void doProxyHandshake(Socket socket, String host, int port,
			String proxyUserID, String proxyPassword) throws IOException
	{
		StringBuffer request = new StringBuffer("CONNECT ").append(host).append(":").append(port)
				.append(" HTTP/1.0\r\n");
		if (proxyUserID != null && !"".equals(proxyUserID))
		{
			String token = proxyUserID + ":" + (proxyPassword == null ? "" : proxyPassword);
			request.append("Proxy-Authorization: Basic ")
				.append(Base64.getEncoder().encodeToString(token.getBytes())).append("\r\n");
		}
		request.append("\r\n");
		OutputStream out = socket.getOutputStream();
		out.write(request.toString().getBytes());
		out.flush();

		InputStream in = socket.getInputStream();
		String status = readLine(in);
		for (String line = status; line != null && line.length() > 0; line = readLine(in));
		String[] parts = (status == null) ? new String[0] : status.split(" ");
		if (parts.length < 2 || !parts[1].startsWith("2"))
		{
			throw new IOException("Proxy refused the connection: " + status);
		}
	}

	/**
	 * SOCKS 5 with the target given by name; user and password authentication when a user is
	 * given.
	 */
	public static void doSocksHandshake(Socket socket, String host, int port,
			String proxyUserID, String proxyPassword) throws IOException
	{
		OutputStream out = socket.getOutputStream();
		DataInputStream in = new DataInputStream(socket.getInputStream());
		boolean auth = proxyUserID != null && !"".equals(proxyUserID);

		out.write(auth ? new byte[] {5, 2, 0, 2} : new byte[] {5, 1, 0});
		out.flush();
		if (in.readByte() != 5) throw new IOException("Not a SOCKS 5 server");
		int method = in.readUnsignedByte();
		if (method == 2 && auth)
		{
			byte[] user = proxyUserID.getBytes();
			byte[] pwd = (proxyPassword == null ? "" : proxyPassword).getBytes();
			out.write(1);
			out.write(user.length);
			out.write(user);
			out.write(pwd.length);
			out.write(pwd);
			out.flush();
			in.readByte();
			if (in.readByte() != 0) throw new IOException("SOCKS authentication failed");
		}
		else if (method != 0)
		{
			throw new IOException("SOCKS server accepts no offered authentication");
		}

		byte[] name = host.getBytes();
		out.write(new byte[] {5, 1, 0, 3, (byte)name.length});
		out.write(name);
		out.write(port >> 8);
		out.write(port);
		out.flush();
		if (in.readByte() != 5) throw new IOException("Bad SOCKS reply");
		int reply = in.readUnsignedByte();
		if (reply != 0) throw new IOException("SOCKS connect failed, code " + reply);
		in.readByte();
		int type = in.readUnsignedByte();
		int length = (type == 1) ? 4 : (type == 4) ? 16 : in.readUnsignedByte();
		in.readFully(new byte[length + 2]);
	}

	/**
	 * A TLS server socket on the settings' address and port, with their keystore.
	 */
	public static ServerSocket getSecureServerSocket(ServerSettings settings) throws IOException
	{
		try (InputStream keys = new FileInputStream(settings.getKeystoreName()))
		{
			return SSLSocket.getInstance().getSSLServerSocket(settings.getAddress(), settings.getPort(),
					settings.getMaxConnections(), keys, settings.getPassword());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IOException(e.getMessage());
		}
	}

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
}
