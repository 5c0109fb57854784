package unnamed;

import java.util.HashMap;

/**
 * The texts of the program's own exceptions, looked up by key.
 */
public class ErrorMessages
{
	public static final String unknownKey = "ERR_UNKNOWN";
	public static final String unknownBlockKey = "ERR_UNKNOWN_BLOCK";
	public static final String cannotConnectKey = "ERR_CANNOT_CONNECT";
	public static final String invalidOptionKey = "ERR_INVALID_OPTION";

	private final HashMap texts = new HashMap();

	public ErrorMessages()
	{
		texts.put(unknownKey, "Unknown error");
		texts.put(unknownBlockKey, "Unknown block type");
		texts.put(cannotConnectKey, "Cannot connect to the server");
		texts.put(invalidOptionKey, "Invalid option");
	}

	/**
	 * The text for key, or the key itself when there is none.
	 */
	public final String getMessage(String key)
	{
		String text = (String)texts.get(key);
		return (text == null) ? key : text;
	}
}
