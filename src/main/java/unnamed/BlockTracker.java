package unnamed;

/**
 * A weak checksum over a sliding window of bytes.
 */
public interface BlockTracker
{
	public int getChecksum();

	public void reset();

	public void update(byte[] buffer, int offset, int count);

	public void updateByte(byte b);
}
