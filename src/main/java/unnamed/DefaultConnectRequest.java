package unnamed;

/**
 * Block type 100: the sender's login (IX_USER, IX_PWD, IX_TASK), and the replies that the
 * receiver's processor hands back to the sender's block source.
 */
public class DefaultConnectRequest extends CompressedBlock
{
	public DefaultConnectRequest(int sequence, int count, byte mode)
	{
		super(sequence, count, mode);
	}

	public final int getType()
	{
		return 100;
	}
}
