package unnamed;

/**
 * A sleeper: a thread waits in pause/sleep for a time or until another thread calls wakeUp. A
 * wakeUp that comes while nobody waits ends the next wait at once; after finish no wait blocks.
 */
public class FileList
{
	private boolean woken = false;
	private boolean finished = false;

	public final synchronized void pause(long millis)
	{
		long end = System.currentTimeMillis() + millis;
		long left = millis;
		while (!woken && !finished && left > 0)
		{
			try
			{
				wait(left);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				break;
			}
			left = end - System.currentTimeMillis();
		}
		woken = false;
	}

	public final void sleep(long millis)
	{
		pause(millis);
	}

	public final void flush()
	{
		wakeUp();
	}

	public final synchronized void wakeUp()
	{
		woken = true;
		notifyAll();
	}

	public final synchronized void finish()
	{
		finished = true;
		notifyAll();
	}
}
