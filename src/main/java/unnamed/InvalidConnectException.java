package unnamed;

/**
 * The connection to the server could not be set up.
 */
public class InvalidConnectException extends BackupException3
{
	public InvalidConnectException(String message)
	{
		super(message);
	}
}
