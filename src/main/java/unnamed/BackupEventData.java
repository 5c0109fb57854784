package unnamed;

import java.util.EventObject;

/**
 * The event handed to listeners: its source and the object it is about.
 */
public class BackupEventData extends EventObject
{
	private Object data;

	public BackupEventData(Object source, Object data)
	{
		super(source);
		this.data = data;
	}

	public final Object getData() { return data; }
	public final Object getItem() { return data; }
}
