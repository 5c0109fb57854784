package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.crypto.Cipher;

/**
 * A file compressed, then encrypted with the set's cipher.
 */
public class CipherStream extends BackupStream
{
	public CipherStream(String path, Cipher cipher, long size) throws FileNotFoundException
	{
		super(new NamedSource(path), size, true, cipher);
	}

	public CipherStream(InputStream source, Cipher cipher, long size)
	{
		super(source, size, true, cipher);
	}
}
