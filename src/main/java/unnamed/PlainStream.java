package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A file compressed, not encrypted (transform id 8193).
 */
public class PlainStream extends BackupStream
{
	public PlainStream(String path, long size) throws FileNotFoundException
	{
		super(new NamedSource(path), size, true, null);
	}

	public PlainStream(InputStream source, long size)
	{
		super(source, size, true, null);
	}
}
