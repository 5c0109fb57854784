package unnamed;

import java.util.LinkedList;

/**
 * A queue of messages between the threads that write a log and the thread that stores it.
 */
public class MessageQueueBase
{
	private final LinkedList messages = new LinkedList();

	public final synchronized void enqueue(Object message)
	{
		messages.add(message instanceof QueuedMessage ? message : new QueuedMessage(message));
	}

	/** The oldest message, or null when the queue is empty. */
	public final synchronized QueuedMessage take()
	{
		return messages.isEmpty() ? null : (QueuedMessage) messages.removeFirst();
	}
}
