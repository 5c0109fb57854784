package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A list of records.
 */
public class RecordList extends Vector
{
	/**
	 * Value of the lowest record index, -1 if none was read.
	 */
	private int minIndex = -1;

	/**
	 * Creates a new RecordList object.
	 */
	public RecordList()
	{
		// The list starts with room for 1024 records and grows by 1024 at a time.
		super(1024, 1024);
	}

	/**
	 * Getter for minIndex.
	 * 
	 * @return
	 */
	public final int getMinIndex()
	{
		return minIndex;
	}

	/**
	 * Setter for minIndex.
	 * 
	 * @param index
	 */
	public final void setMinIndex(int index)
	{
		minIndex = index;
	}

	/**
	 * Reads records from the stream until its end, adding each one and keeping track of the lowest index.
	 * 
	 * @param inStream
	 * @throws IOException
	 */
	public final void load(InputStream inStream) throws IOException
	{
		DataInputStream in = new DataInputStream(inStream);
		BlockRecord ler = null;

		try
		{
			// The loop ends only on EOFException. Any other IOException propagates and leaves the
			// records read so far in the list.
			for (;;)
			{
				// Just parse up to the end of the stream
				ler = BlockRecord.read(in);
				add(ler);
				int emxId = ler.getIndex();
				// -1 means nothing has been read yet, so the first record always sets minIndex.
				if (emxId < minIndex || minIndex == -1)
				{
					minIndex = emxId;
				}
			}
		}
		catch (EOFException ez)
		{
			// Do nothing
		}
	}
}
