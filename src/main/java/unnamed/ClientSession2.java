package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One connection that a PassiveModeServer accepted from a receiver: the sender's side of the
 * session over it, with the server's settings and block source, as SenderThread runs it.
 */
class ClientSession2 extends IxSessionBase
{
	private final Socket socket;

	ClientSession2(PassiveModeServer server, Socket socket) throws IOException
	{
		super(server.source, server.handler);
		this.socket = socket;
		try
		{
			socket.setSoTimeout((int)source.getTimeout());
		}
		catch (IOException e)
		{
			socket.close();
			throw e;
		}
	}

	public final void run()
	{
		TrafficLogger stats = new TrafficLogger(this);
		SequenceCounter2 counter = new SequenceCounter2(this);
		BlockingBuffer sendQueue = new CountingSemaphore(source.getThreadCount());
		BlockingBuffer sentQueue = new CountingSemaphore(source.getThreadCount());
		byte mode = source.getMode();
		boolean compress = source.isAuthRequired();
		try
		{
			InputStream in = new BufferedInputStream(socket.getInputStream(), 32768);
			OutputStream out = new BufferedOutputStream(socket.getOutputStream(), 32768);
			if (mode == 0)
			{
				CompressedBlock.writeLogout(out, compress);
				DefaultConnectRequest login = new DefaultConnectRequest(counter.nextValue(), counter.getBase(), mode);
				login.putText("IX_USER", source.getName());
				login.putText("IX_PWD", source.getLabel());
				login.putText("IX_TASK", handler.getTaskName());
				login.writeCompressed(out, compress);
				if (CompressedBlock.readBlock(in, mode, compress) instanceof ByteBlock) throw new AuthFailedException();
			}
			else
			{
				CompressedBlock.writeLogin(out, source.getName(), source.getLabel(), compress);
			}
			startProcessor(sendQueue, sentQueue, stats, counter);
			Thread reader = startResponseThread(in, mode, sendQueue, sentQueue, stats, counter);
			startSendThread(out, mode, sendQueue, sentQueue, stats, counter).join();
			reader.join();
		}
		catch (Exception e)
		{
			handler.fireErrorEvent(e);
		}
		finally
		{
			shutdown();
			try
			{
				socket.close();
			}
			catch (IOException e) {}
		}
	}
}
