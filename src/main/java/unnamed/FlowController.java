package unnamed;

/**
 * The sequence numbers of a receiver connection: the next one to send, and the last one read,
 * which every block sent back carries as its count so the sender can drop what is delivered.
 */
class FlowController
{
	private int next = 1;
	private int received = 0;

	final synchronized int nextId()
	{
		return next++;
	}

	final synchronized int getWindowSize()
	{
		return received;
	}

	final synchronized void setWindowSize(int sequence)
	{
		received = sequence;
	}
}
