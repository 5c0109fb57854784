package unnamed;

/**
 * One message of a MessageQueueBase; its text is the line that is written.
 */
public class QueuedMessage
{
	private final Object message;

	public QueuedMessage(Object message)
	{
		this.message = message;
	}

	public String toString()
	{
		return String.valueOf(message);
	}
}
