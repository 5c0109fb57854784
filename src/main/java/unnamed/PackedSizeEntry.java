/*
 * Holds a kind, an index and a packed int whose low 31 bits are a size and whose high bit is a
 * flag; only the size, index and flag are read back.
 */
package unnamed;

class PackedSizeEntry
{
	private int kind;
	private int packed;
	private int index;

	public PackedSizeEntry()
	{
        this(0, 0, 0);
	}

	public PackedSizeEntry(int kind, int packed, int index)
	{
        this.kind = kind;
        this.packed = packed;
        this.index = index;
	}

	public final int getSize()
	{
        if (this.packed == 0)
        {
            return 0;
        }
        // Masking clears the high bit: packed 0x80000010 gives size 16, and isFlagged returns
        // true.
        return (this.packed & Integer.MAX_VALUE);
	}

	public final int getIndex()
	{
        return this.index;
	}

    /**
     * Returns true if the high bit of the packed value is set.
     */
    public final boolean isFlagged()
    {
        if (this.packed == 0)
        {
            return false;
        }
        return ((this.packed & Integer.MIN_VALUE) != 0) ? true : false;
    }
}
