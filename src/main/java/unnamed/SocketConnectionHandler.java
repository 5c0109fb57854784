package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The receiver's side of one connection: checks the sender's login with the settings'
 * authIXUser, answers it, then reads, processes and answers the blocks until the sender's end.
 */
class SocketConnectionHandler implements Runnable
{
	private final ReceiverBase receiver;
	private final Socket socket;
	private final InputStream in;
	private final OutputStream out;

	SocketConnectionHandler(ReceiverBase receiver, Socket socket) throws IOException
	{
		this.receiver = receiver;
		this.socket = socket;
		try
		{
			socket.setSoTimeout((int)receiver.source.getTimeout());
			in = new BufferedInputStream(socket.getInputStream(), 32768);
			out = new BufferedOutputStream(socket.getOutputStream(), 32768);
		}
		catch (IOException e)
		{
			socket.close();
			throw e;
		}
	}

	public final void run()
	{
		ServerSettings settings = receiver.source;
		byte mode = settings.getMode();
		boolean compress = settings.isAuthRequired();
		try
		{
			DataInputStream data = new DataInputStream(in);
			// the header of CompressedBlock.writeLogin/writeLogout: 1, 0xC2, then 1 when the
			// credentials follow inline, 0 when a login block follows and gets an answer
			data.readUnsignedShort();
			boolean inline = data.readByte() == 1;
			String user;
			String password;
			if (inline)
			{
				user = new String(readText(data));
				password = new String(readText(data));
			}
			else
			{
				CompressedBlock login = CompressedBlock.readBlock(in, mode, compress);
				user = login.getString("IX_USER");
				password = login.getString("IX_PWD");
			}
			boolean accepted = settings.authIXUser(user, password);
			if (!inline)
			{
				CompressedBlock answer = accepted ? new ConnectResponse(0, 0, mode) : new ByteBlock(0, 0, mode);
				answer.writeCompressed(out, compress);
			}
			if (!accepted) throw new AuthFailedException();

			BlockingBuffer input = new CountingSemaphore(settings.getThreadCount());
			BlockingBuffer output = new CountingSemaphore(settings.getThreadCount());
			TrafficLogger stats = new TrafficLogger(receiver);
			TimeoutChecker timer = new TimeoutChecker();
			FlowController flow = new FlowController();
			Thread reader = receiver.startInputReader(in, mode, input, stats, timer, flow);
			Thread processor = receiver.startProcessor(input, output, flow);
			receiver.startOutputSender(out, mode, output, stats, timer, flow).join();
			processor.join();
			reader.join();
		}
		catch (Exception e)
		{
			receiver.sink.fireErrorEvent(e);
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException e) {}
		}
	}

	private static byte[] readText(DataInputStream data) throws IOException
	{
		byte[] text = new byte[data.readUnsignedByte()];
		data.readFully(text);
		return text;
	}
}
