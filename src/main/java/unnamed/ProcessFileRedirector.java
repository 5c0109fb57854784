package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a process's standard output into a file; a write error goes to the broadcaster as an
 * error line.
 */
class ProcessFileRedirector implements Runnable
{
	private final Process process;
	private final File file;
	private final EventBroadcaster listener;

	ProcessFileRedirector(Process process, File file, EventBroadcaster listener)
	{
		this.process = process;
		this.file = file;
		this.listener = listener;
	}

	public final void run()
	{
		try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(file))
		{
			in.transferTo(out);
		}
		catch (IOException e)
		{
			if (listener != null) listener.notifyFinish("[" + e + "] " + e.getMessage());
		}
	}
}
