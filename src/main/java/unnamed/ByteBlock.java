package unnamed;

/**
 * Contains a fixed length of compressed bytes with a predefined block length and block index.
 */
public class ByteBlock extends CompressedBlock
{
	/**
	 * Creates a new ByteBlock object.
	 * 
	 * @param blockLength
	 * @param blockIndex
	 * @param compressType
	 */
	public ByteBlock(int blockLength, int blockIndex, byte compressType)
	{
		// A ByteBlock never starts with data; only the length, index and compression type are set.
		super(blockLength, blockIndex, compressType);
	}

	/**
	 * Returns the type value of this block.
	 * 
	 * @return
	 */
	public final int getType()
	{
		// Every ByteBlock reports type 3, whatever it holds.
		return 3;
	}
}
