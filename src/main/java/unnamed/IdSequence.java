package unnamed;

/**
 * Numbers the requests of one backup run: each call gives the next number, from 1.
 */
public class IdSequence
{
	private int last = 0;

	public final synchronized int nextId()
	{
		return ++last;
	}

	public final int getJobId()
	{
		return nextId();
	}

	public final int getValue()
	{
		return nextId();
	}

	public final int getConnectionSettings()
	{
		return nextId();
	}
}
