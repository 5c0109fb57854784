package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The end of a delta.
 */
public class CloseUnit extends BlockEvent
{
	public void writeTo(DataOutputStream out) throws IOException
	{
		out.writeByte(3);
	}

	protected void readFrom(DataInputStream in)
	{
	}
}
