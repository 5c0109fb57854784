package unnamed;

/**
 * Reads the server's reply lines.
 */
public class ReplyParser
{
	/**
	 * The message of an error reply; any other reply line is returned as it is.
	 */
	public static String parseErrorReply(String response)
	{
		return ServerProtocol.errorText(response);
	}
}
