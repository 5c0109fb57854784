package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.net.Socket;

/**
 * A receiver that connects to a listening sender (PassiveModeServer) at the settings' address and
 * port and serves the session there, every 5 seconds until stopped.
 */
class AutoStartReceiver extends ReceiverBase
{
	AutoStartReceiver(ServerSettings settings, EventProcessor processor)
	{
		super(settings, processor);
	}

	public final void run()
	{
		while (!stopped && !aborted)
		{
			try
			{
				Socket socket = source.isSecure()
						? SSLSocket.getInstance().getSSLSocket(source.getAddress(), source.getPort())
						: new Socket(source.getAddress(), source.getPort());
				new SocketConnectionHandler(this, socket).run();
			}
			catch (Exception e)
			{
				sink.fireErrorEvent(e);
			}
			throttle.sleep(5000L);
		}
		throttle.finish();
	}
}
