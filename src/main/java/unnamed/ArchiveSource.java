package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A row of a tree file: the subclass's record plus the name it is filed under (its parent folder's
 * key, the only indexed part).
 */
public abstract class ArchiveSource extends ChunkSource
{
	private String name = "";

	public abstract void writeTo(DataOutput out) throws IOException;

	public abstract void readFrom(DataInput in) throws IOException;

	public final void setName(String name)
	{
		this.name = name;
	}

	public final Object getPart(int part)
	{
		return name;
	}

	protected final void writeBody(DataOutput out) throws IOException
	{
		out.writeUTF(name);
		writeTo(out);
	}

	protected final void readBody(DataInput in) throws IOException
	{
		name = in.readUTF();
		readFrom(in);
	}
}
