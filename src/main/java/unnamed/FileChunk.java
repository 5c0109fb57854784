package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One record of a file request (a FILE<n> part). Layout, big-endian (java.io.DataOutput):
 * int n, then n pairs of writeUTF(name) writeUTF(value), then int length and that many data bytes.
 * Names: KIND (DATA, DELETE, MOVE, COPY), VER, PATH, JOB, LAST (ms); for DATA also TRANSFORM
 * (0 raw, 8193 compressed, else the set's encryption), NO (1, 2, ... per file), SIZE, TYPE
 * (F full, C checksum, D delta), BLOCK, and on the file's last chunk OFFSET (CRC-32 of the file);
 * for MOVE NEW_PATH; for COPY FROM_JOB, FROM_SET, TO_PATH.
 */
public class FileChunk
{
	private String[] names = new String[12];
	private String[] values = new String[12];
	private int fields = 0;
	private ByteArrayOutputStream data = new ByteArrayOutputStream();

	/** A deleted file. */
	public FileChunk(String path, String job, long lastModified, String version)
	{
		put("KIND", "DELETE").put("VER", version).put("PATH", path).put("JOB", job).put("LAST", Long.toString(lastModified));
	}

	/** A moved file. */
	public FileChunk(String job, String oldPath, String newPath, long lastModified, String version)
	{
		put("KIND", "MOVE").put("VER", version).put("PATH", oldPath).put("NEW_PATH", newPath).put("JOB", job).put("LAST", Long.toString(lastModified));
	}

	/** An unchanged file carried from another job. */
	public FileChunk(String job, String fromJob, String path, String fromSet, String toPath, String version)
	{
		put("KIND", "COPY").put("VER", version).put("PATH", path).put("JOB", job).put("FROM_JOB", fromJob).put("FROM_SET", fromSet).put("TO_PATH", toPath);
	}

	/** A piece of a file's data. */
	public FileChunk(String path, String job, long lastModified, String transform, String version, long number, long size, String type, int blockSize)
	{
		put("KIND", "DATA").put("VER", version).put("PATH", path).put("JOB", job).put("LAST", Long.toString(lastModified)).put("TRANSFORM", transform)
			.put("NO", Long.toString(number)).put("SIZE", Long.toString(size)).put("TYPE", type).put("BLOCK", Integer.toString(blockSize));
	}

	private final FileChunk put(String name, String value)
	{
		if (fields == names.length)
		{
			names = java.util.Arrays.copyOf(names, fields * 2);
			values = java.util.Arrays.copyOf(values, fields * 2);
		}
		names[fields] = name;
		values[fields++] = value == null ? "" : value;
		return this;
	}

	public final void write(byte[] b, int off, int len)
	{
		data.write(b, off, len);
	}

	/** Set on the last chunk of a file only. */
	public final void setChecksum(long checksum)
	{
		put("OFFSET", Long.toString(checksum));
	}

	public final byte[] toBytes()
	{
		try
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream(data.size() + 256);
			DataOutputStream out = new DataOutputStream(buf);
			out.writeInt(fields);
			for (int i = 0; i < fields; i++)
			{
				out.writeUTF(names[i]);
				out.writeUTF(values[i]);
			}
			out.writeInt(data.size());
			data.writeTo(out);
			out.flush();
			return buf.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

	/** The size of toBytes(). */
	public final long getChunkSize()
	{
		long n = 8 + data.size();
		for (int i = 0; i < fields; i++)
			n += 4 + names[i].length() + values[i].getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
		return n;
	}

	public final void release()
	{
		data = new ByteArrayOutputStream();
	}

	public final byte[] toByteArray() { return toBytes(); }
	public final long getTotalLength() { return getChunkSize(); }
	public final void clear() { release(); }
}
