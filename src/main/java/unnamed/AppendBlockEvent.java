package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A delta record: new bytes (read at offset of the new file) to write as they are.
 */
public class AppendBlockEvent extends BlockEvent
{
	private long offset;
	private byte[] data = new byte[0];

	public AppendBlockEvent()
	{
	}

	public AppendBlockEvent(long offset, int length, byte[] data)
	{
		this.offset = offset;
		this.data = data;
	}

	public final long getOffset() { return offset; }
	public final long getSize() { return data.length; }
	public final byte[] getData() { return data; }

	public void writeTo(DataOutputStream out) throws IOException
	{
		out.writeByte(1);
		out.writeLong(offset);
		out.writeInt(data.length);
		out.write(data);
	}

	protected void readFrom(DataInputStream in) throws IOException
	{
		offset = in.readLong();
		data = new byte[in.readInt()];
		in.readFully(data);
	}
}
