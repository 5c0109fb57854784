package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

/**
 * Keeps a list of listeners for the event classes that extend it. getListeners returns a
 * snapshot, so a listener added during delivery is called from the next event on.
 */
public class ListenerSupport implements EventSource
{
	private final LinkedList listeners = new LinkedList();

	public synchronized void addListener(EventListener listener)
	{
		listeners.add(listener);
	}

	public synchronized void removeListener(EventListener listener)
	{
		listeners.remove(listener);
	}

	protected final synchronized Object[] getListeners()
	{
		return listeners.toArray();
	}
}
