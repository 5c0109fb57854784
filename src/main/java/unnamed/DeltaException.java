package unnamed;

/**
 * A delta that cannot be built or read.
 */
public class DeltaException extends Exception
{
	public DeltaException(String message)
	{
		super(message);
	}
}
