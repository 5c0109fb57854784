package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The checksums of one block of a file: weak rolling checksum, MD5, offset and length. In a
 * checksum file each record is int weak, 16 bytes MD5, long offset, int length, int 0.
 */
public class BlockRecord
{
	private final int weakChecksum;
	private final byte[] digest;
	private final long offset;
	private final int length;

	public BlockRecord(int weakChecksum, byte[] digest, long offset, int length)
	{
		this.weakChecksum = weakChecksum;
		this.digest = digest;
		this.offset = offset;
		this.length = length;
	}

	public final int getWeakChecksum() { return weakChecksum; }
	public final byte[] getDigest() { return digest; }
	public final long getOffset() { return offset; }
	public final int getLength() { return length; }

	/** The length; the shortest record gives the smallest window to look up. */
	public final int getIndex() { return length; }

	public final void writeTo(DataOutputStream out) throws IOException
	{
		out.writeInt(weakChecksum);
		out.write(digest, 0, 16);
		out.writeLong(offset);
		out.writeInt(length);
		out.writeInt(0);
	}

	public static final BlockRecord read(DataInputStream in) throws IOException
	{
		int weak = in.readInt();
		byte[] md5 = new byte[16];
		in.readFully(md5);
		long offset = in.readLong();
		int length = in.readInt();
		in.readInt();
		return new BlockRecord(weak, md5, offset, length);
	}
}
