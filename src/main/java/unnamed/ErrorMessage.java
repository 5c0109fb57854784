package unnamed;

/**
 * Block type 4: the end of a side's blocks; flagged when the receiver stops early.
 */
public class ErrorMessage extends CompressedBlock
{
	public ErrorMessage(int sequence, int count, byte mode)
	{
		super(sequence, count, mode);
	}

	public final int getType()
	{
		return 4;
	}
}
