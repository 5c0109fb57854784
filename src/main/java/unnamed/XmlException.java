package unnamed;

/**
 * A parsed XML node that is missing or is not the expected one.
 */
public class XmlException extends Exception
{
	public XmlException(String message)
	{
		super(message);
	}
}
