package unnamed;

/**
 * An entry of LinkedLruMap's ring: a key and value, its neighbours, and the time it was last used.
 */
class TimestampedNode extends KeyValueEntry
{
	TimestampedNode prev;
	TimestampedNode next;
	private long lastUsed = System.currentTimeMillis();

	TimestampedNode(String key, Object value)
	{
		super(key, value);
	}

	TimestampedNode(String key, Object value, TimestampedNode prev, TimestampedNode next)
	{
		super(key, value);
		this.prev = prev;
		this.next = next;
	}

	final void touch()
	{
		lastUsed = System.currentTimeMillis();
	}

	/** Takes this node out of the ring, joining its neighbours. */
	final void unlink()
	{
		if (prev != null) prev.next = next;
		if (next != null) next.prev = prev;
		prev = next = null;
	}

	/** Puts node just before this one, the sentinel, so it becomes the newest. */
	final void addLast(TimestampedNode node)
	{
		node.prev = prev;
		node.next = this;
		prev.next = node;
		prev = node;
		node.touch();
	}
}
