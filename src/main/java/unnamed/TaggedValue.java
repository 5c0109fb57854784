package unnamed;

/**
 * A login answer: status 0 for success, else 1 with the code and error texts.
 */
public class TaggedValue
{
	public final byte status;
	public final String code;
	public final String error;

	public TaggedValue(byte status)
	{
		this(status, null, null);
	}

	public TaggedValue(byte status, String code, String error)
	{
		this.status = status;
		this.code = code;
		this.error = error;
	}
}
