/*
 * Fans out backup events to registered listeners. Each fire method wraps its argument in a new
 * BackupEventData with this broadcaster as source, copies the listener list to an array, and calls
 * the matching callback on each listener in registration order. The ten fire methods differ only
 * in which callback they call, and fireMessage alone takes a String.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class ListenerBroadcaster implements ListenerRegistry
{
	/**
	 * Keeps registration order and keeps duplicates, so a listener added twice is called twice per
	 * event.
	 */
	private LinkedList listeners;

	public ListenerBroadcaster()
	{
		listeners = new LinkedList();
	}

	public final void fireAdded(Object src)
	{
		// One event object is shared by all listeners of a single fire call.
		BackupEventData event = new BackupEventData(this, src);
		// Iterating a copy means a listener that registers another during dispatch causes no
		// ConcurrentModificationException; the newcomer hears only later events.
		Object list[] = listeners.toArray();

		// An exception thrown by one listener ends the loop, so listeners after it miss that
		// event.
		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onAdded(event);
        }
	}

	public final void fireRemoved(Object src)
	{
		BackupEventData event = new BackupEventData(this, src);
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onRemoved(event);
        }
	}

	public final void fireMessage(String src)
	{
		BackupEventData event = new BackupEventData(this, src);
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onMessage(event);
        }
    }

	public final void fireChanged(Object src)
	{
		BackupEventData event = new BackupEventData(this, src);
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onChanged(event);
        }
    }

	public final void fireClosed(Object src)
	{
		BackupEventData event = new BackupEventData(this, src);
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onClosed(event);
        }
	}

	public final void fireOpened(Object src)
	{
		BackupEventData event = new BackupEventData(this, src);
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onOpened(event);
        }
	}

	public final void fireActivated(Object src)
	{
		BackupEventData event = new BackupEventData(this, src);
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onActivated(event);
        }
	}

	public final void fireDeactivated(Object src)
	{
		BackupEventData event = new BackupEventData(this, src);
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onDeactivated(event);
        }
	}

	public final void fireSelected(Object src)
	{
		BackupEventData event = new BackupEventData(this, src);
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onSelected(event);
        }
	}

	public final void fireUpdated(Object src)
	{
		BackupEventData event = new BackupEventData(this, src);
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++)
		{
			((BackupEventListener)list[i]).onUpdated(event);
        }
	}

	/**
	 * Any EventListener is accepted here, but every fire method casts to BackupEventListener, so
	 * registering another type makes the next fire call throw ClassCastException.
	 */
	public final void addListener(EventListener listener)
	{
		listeners.add(listener);
	}


}
