package unnamed;

/**
 * A block size that is not one of BlockSizes.blockSizes.
 */
public class InvalidBlockSizeException extends Exception
{
	public InvalidBlockSizeException(int blockSize)
	{
		super("Invalid block size " + blockSize);
	}
}
