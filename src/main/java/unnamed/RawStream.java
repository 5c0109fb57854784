package unnamed;

import java.io.FileNotFoundException;

/**
 * A file as it is, neither compressed nor encrypted (transform id 0).
 */
public class RawStream extends BackupStream
{
	public RawStream(String path, long size) throws FileNotFoundException
	{
		super(new NamedSource(path), size, false, null);
	}
}
