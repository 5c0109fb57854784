package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A delta record: copy length bytes at offset of the stored (base) file.
 */
public class UseBlockEvent extends BlockEvent
{
	private long offset;
	private long length;

	public UseBlockEvent()
	{
	}

	public UseBlockEvent(long offset, long length)
	{
		this.offset = offset;
		this.length = length;
	}

	public final long getOffset() { return offset; }
	public final long getLength() { return length; }
	public final long getSize() { return length; }

	public void writeTo(DataOutputStream out) throws IOException
	{
		out.writeByte(2);
		out.writeLong(offset);
		out.writeLong(length);
	}

	protected void readFrom(DataInputStream in) throws IOException
	{
		offset = in.readLong();
		length = in.readLong();
	}
}
