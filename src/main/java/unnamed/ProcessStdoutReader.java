package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Drains a process's standard output line by line and passes each line to the broadcaster.
 */
class ProcessStdoutReader implements Runnable
{
	private final Process process;
	private final EventBroadcaster listener;

	ProcessStdoutReader(Process process, EventBroadcaster listener)
	{
		this.process = process;
		this.listener = listener;
	}

	public final void run()
	{
		try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream())))
		{
			String s;
			while ((s = br.readLine()) != null)
			{
				if (listener != null) listener.notifyStart(s);
			}
		}
		catch (IOException e)
		{
			if (listener != null) listener.notifyFinish("[" + e + "] " + e.getMessage());
		}
	}
}
