/*
 * Wraps a stream and counts the bytes that reads deliver. The single-byte and array reads both go
 * through read(byte[],int,int), which adds each positive result to count. Bytes passed over by
 * skip are not counted, because FilterInputStream.skip goes straight to the wrapped stream.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class CountingInputStream extends FilterInputStream
{
  int count              = 0;
  private InputStream in = null;

  public CountingInputStream(InputStream in)
  {
    super(in);
    this.in = in;
  }

  public final long getBytesRead()
  {
    return count;
  }

  public final int read() throws IOException
  {
    byte[] b = new byte[1];
    if (read(b) == -1)
      return -1;
    // Masking with 0xFF returns bytes 128 to 255 as positive ints, keeping -1 reserved for end of
    // stream.
    return b[0] & 0xFF;
  }

  public final int read(byte[] b) throws IOException
  {
    return read(b, 0, b.length);
  }

  public final int read(byte[] b, int off, int len) throws IOException
  {
    int read = in.read(b, off, len);

    if (read > 0)
      count += read;

    return read;
  }
}
