package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * The buffered stream through which replies and files are read.
 */
public class ProgressStream extends BufferedInputStream
{
	public ProgressStream(InputStream in)
	{
		super(in, 8192);
	}
}
