package unnamed;

/**
 * Block type 1: the receiver accepts the sender's login.
 */
public class ConnectResponse extends CompressedBlock
{
	public ConnectResponse(int sequence, int count, byte mode)
	{
		super(sequence, count, mode);
	}

	public final int getType()
	{
		return 1;
	}
}
