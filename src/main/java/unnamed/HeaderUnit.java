package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The start of a delta.
 */
public class HeaderUnit extends BlockEvent
{
	public void writeTo(DataOutputStream out) throws IOException
	{
		out.writeByte(0);
	}

	protected void readFrom(DataInputStream in)
	{
	}
}
