package unnamed;

/**
 * The block sizes of delta checksums (powers of two, as the rolling window needs).
 */
public interface BlockSizes
{
	public static final int[] blockSizes = { 8192, 16384, 32768, 65536, 131072, 262144, 524288, 1048576 };
}
