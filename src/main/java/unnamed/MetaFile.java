package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The fixed-size metadata header at the start of a stored backup file: the named entries of an
 * EntryList, between its "B" and "E" markers, padded with zeros to the header size.
 */
public class MetaFile extends EntryList
{
	private final File file;
	private final int size;
	private final Logger logger;

	public MetaFile(File file, int size, Logger logger)
	{
		this.file = file;
		this.size = size;
		this.logger = logger;
	}

	/**
	 * Reads the header from the start of the file. A file shorter than the header, or a header
	 * without its markers, is not a backup file.
	 */
	public final void read() throws IOException
	{
		byte[] b = new byte[size];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try
		{
			in.readFully(b);
		}
		finally
		{
			in.close();
		}
		// The start marker is a name of length 1, "B"; anything else is no header.
		if (b[0] != 0 || b[1] != 0 || b[2] != 0 || b[3] != 1 || b[4] != 'B')
		{
			throw new IOException("Not a backup file: " + file);
		}
		clear();
		ByteArrayInputStream input = new ByteArrayInputStream(b);
		DataEntry entry = DataEntry.read(input);
		while ((entry = DataEntry.read(input)) != null && !"E".equals(entry.getName()))
		{
			addItem(entry);
		}
		if (entry == null)
		{
			throw new IOException("Incomplete header: " + file);
		}
		if (logger != null) logger.detail("[MetaFile.read] " + file);
	}

	public final void load() throws IOException
	{
		read();
	}

	public final String getAttribute(String name)
	{
		return getString(name);
	}

	/**
	 * Writes the header over the start of the file and keeps the data after it.
	 */
	public final void write() throws IOException
	{
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		try
		{
			out.write(toByteArray());
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * The header, padded with zeros to its size.
	 */
	public byte[] toByteArray()
	{
		byte[] b = super.toByteArray();
		if (b.length > size) throw new IllegalStateException("Header longer than " + size + " bytes");
		byte[] out = new byte[size];
		System.arraycopy(b, 0, out, 0, b.length);
		return out;
	}
}
