package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.DeflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * A file as it is uploaded: read in pieces by readBytes, compressed (deflate) unless raw, then
 * encrypted when a cipher is given. getChecksum() is the CRC-32 of the file's own bytes, which the
 * last chunk carries and the server's file list gives back (moved-file detection compares it).
 */
public class BackupStream
{
	private final CRC32 crc = new CRC32();
	private final CountedInput counted;
	private final InputStream in;
	private final long size;

	protected BackupStream(InputStream source, long size, boolean compress, Cipher cipher)
	{
		this.size = size;
		this.counted = new CountedInput(new CheckedInputStream(source, crc));
		InputStream s = compress ? new DeflaterInputStream(counted) : counted;
		this.in = cipher == null ? s : new CipherInputStream(s, cipher);
	}

	/** The next bytes into b; -1 at the end. */
	public final int readBytes(byte[] b) throws IOException
	{
		int n;
		while ((n = in.read(b, 0, b.length)) == 0);
		return n;
	}

	/** The share of the file read so far, in percent. */
	public final float getProgress()
	{
		return size <= 0 ? 100f : Math.min(100f, counted.count * 100f / size);
	}

	public final long getChecksum()
	{
		return crc.getValue();
	}

	public final void closeStream() throws IOException
	{
		in.close();
	}

	private static final class CountedInput extends java.io.FilterInputStream
	{
		long count = 0;

		CountedInput(InputStream in)
		{
			super(in);
		}

		public int read() throws IOException
		{
			int b = super.read();
			if (b >= 0) count++;
			return b;
		}

		public int read(byte[] b, int off, int len) throws IOException
		{
			int n = super.read(b, off, len);
			if (n > 0) count += n;
			return n;
		}
	}
}
