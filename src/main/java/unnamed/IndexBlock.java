package unnamed;

import java.io.IOException;

/**
 * 32768 entries (256 KB) of an index file, held in memory. An entry is the link to the previous
 * entry of its hash chain (high bit set when deleted) and the data-file row it points at.
 */
class IndexBlock
{
	private final int[] links = new int[32768];
	private final int[] rows = new int[32768];
	private final IndexFile owner;

	IndexBlock(IndexFile owner)
	{
		this.owner = owner;
	}

	final void putEntry(int slot, int link, int row, boolean deleted)
	{
		links[slot] = deleted ? (link | Integer.MIN_VALUE) : link;
		rows[slot] = row;
	}

	final PackedSizeEntry readEntry(int slot)
	{
		return new PackedSizeEntry(0, links[slot], rows[slot]);
	}

	final void writeTo(BufferedRandomAccessFile raf) throws IOException
	{
		for (int i = 0; i < links.length; i++)
		{
			raf.writeInt(links[i]);
			raf.writeInt(rows[i]);
		}
	}
}
