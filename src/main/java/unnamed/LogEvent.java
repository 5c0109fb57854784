package unnamed;

import java.util.EventObject;

/**
 * One event of a job's event bus: the source that fired it and its data, a message text or an
 * exception or a block event.
 */
public class LogEvent extends EventObject
{
	private final Object data;

	public LogEvent(Object source, Object data)
	{
		super(source);
		this.data = data;
	}

	public final Object getData()
	{
		return data;
	}

	public final Object getPayload()
	{
		return data;
	}

	public final Object getDetail()
	{
		return data;
	}

	public final Object getMessage()
	{
		return data;
	}

	/**
	 * The message text; for an exception its message, or its class name when it has none.
	 */
	public String toString()
	{
		if (data instanceof Throwable)
		{
			Throwable t = (Throwable) data;
			return t.getMessage() != null ? t.getMessage() : t.toString();
		}
		return String.valueOf(data);
	}
}
