package unnamed;

/**
 * A data-file row that a SplitFile indexes: getPart(n) is the key the n-th index stores.
 */
public abstract class ChunkSource extends DataRow
{
	public abstract Object getPart(int part);
}
