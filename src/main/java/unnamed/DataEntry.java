package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * One named entry of an EntryList (a request body). Encoded as a 4-byte name length, the UTF-8
 * name, a 4-byte data length and the data, all big-endian.
 */
public class DataEntry implements DataSource
{
	private String name;
	private byte[] data;

	public DataEntry(String name, byte[] data)
	{
		this.name = name;
		this.data = (data == null) ? new byte[0] : data;
	}

	public DataEntry(String name, String value)
	{
		this(name, toBytes(value));
	}

	private static byte[] toBytes(String value)
	{
		try { return (value == null ? "" : value).getBytes("UTF8"); }
		catch (UnsupportedEncodingException e) { return new byte[0]; }
	}

	public final String getName() { return name; }

	public final byte[] getBytes() { return data; }

	public final void setData(byte[] data) { this.data = (data == null) ? new byte[0] : data; }

	/**
	 * The encoded length of this entry.
	 */
	public final int getSize() { return 8 + toBytes(name).length + data.length; }

	public final byte[] encode()
	{
		byte[] n = toBytes(name);
		byte[] out = new byte[8 + n.length + data.length];
		putInt(out, 0, n.length);
		System.arraycopy(n, 0, out, 4, n.length);
		putInt(out, 4 + n.length, data.length);
		System.arraycopy(data, 0, out, 8 + n.length, data.length);
		return out;
	}

	private static void putInt(byte[] b, int at, int v)
	{
		b[at] = (byte)(v >>> 24); b[at + 1] = (byte)(v >>> 16); b[at + 2] = (byte)(v >>> 8); b[at + 3] = (byte)v;
	}

	/**
	 * Reads one entry; null at the end of the stream.
	 */
	public static DataEntry read(InputStream input) throws IOException
	{
		DataInputStream in = new DataInputStream(input);
		int nameLength;
		try { nameLength = in.readInt(); }
		catch (EOFException e) { return null; }
		byte[] n = new byte[nameLength];
		in.readFully(n);
		byte[] d = new byte[in.readInt()];
		in.readFully(d);
		return new DataEntry(new String(n, "UTF8"), d);
	}
}
