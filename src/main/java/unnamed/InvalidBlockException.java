package unnamed;

/**
 * A block whose body or stream end is damaged.
 */
public class InvalidBlockException extends BackupException3
{
	public InvalidBlockException()
	{
		super("Invalid block");
	}

	public InvalidBlockException(String message)
	{
		super(message);
	}
}
