package unnamed;

/**
 * Rolling checksum over a fixed-size window of bytes.
 */
public class RollingChecksum implements BlockTracker, BlockSizes
{
    private long first;
    private long last;
    private long byteSum;
    private long sum;
    /**
     * Wrapping with last & mask is correct only for power-of-two sizes. With size 8, mask is 7 and
     * position 9 maps to slot 1.
     */
    private final int mask;
    private byte[] b;

    public RollingChecksum(int size)
    {
        this(0, size);
    }

    public RollingChecksum(int firstIndex, int size)
    {
        b = new byte[size];
        mask = b.length - 1;
        reset();
    }

    /**
     * Calculates checksum value of last updated window of current byte array.
     * Combines the lower 16 bits of the byte sum with the running sum shifted left by 16.
     * @return checksum value of last updated window of byte array.
     */
    public final int getChecksum()
    {
        // Only the low 16 bits of each part survive. Example: byteSum 0x12345 and sum 3 give
        // 0x32345.
        return (int) (byteSum & 0xFFFF | sum << 16);
    }

    /**
     * Resets the internal state of the tracker.
     */
    public final void reset()
    {
        first = 0;
        sum = 0;
        byteSum = 0;
        // last one below first means the window holds no bytes.
        last = -1;
    }

    /**
     * Updates whole window.
     */
    public final void update(byte[] buffer, int firstIndex, int count)
    {
        int end = firstIndex + count;
        if ( (last - first) < b.length - 1)
        {
            for (int i = firstIndex; i < end && i < buffer.length; i++)
            {
                // Once the window fills mid-buffer, the remaining bytes go to the sliding branch.
                if ( (last - first) >= b.length - 1)
                {
                    update(buffer, i, end - i);
                    return;
                }
                // While filling, sum adds the running byteSum, so bytes 1, 2, 3 give byteSum 6 and
                // sum 10. Bytes are signed, so values above 127 subtract.
                sum += byteSum + buffer[i];
                byteSum += buffer[i];
                last++;
                int insertionIndex = (int) (last & mask);
                b[insertionIndex] = buffer[i];
            }
        }
        else
        {
            for (int i = firstIndex; i < end && i < buffer.length; i++)
            {
                // The oldest byte leaves byteSum before the new one enters, then sum adds the
                // updated byteSum.
                int removalIndex = (int) (first & mask);
                sum -= (long) b.length * b[removalIndex];
                byteSum -= b[removalIndex];
                byteSum += buffer[i];
                sum += byteSum;
                first++;
                last++;
                int insertionIndex = (int) (last & mask);
                b[insertionIndex] = buffer[i];
            }
        }
    }

    /**
     * Inserts one more byte at the tail, removing one from the head once the window is full.
     */
    public final void updateByte(byte x)
    {
        // Same arithmetic as update, applied to a single byte.
        if ( (last - first) < b.length - 1)
        {
            sum += byteSum + x;
            byteSum += x;
        }
        else
        {
            int removalIndex = (int) (first & mask);
            sum -= (long) b.length * b[removalIndex];
            byteSum -= b[removalIndex];
            byteSum += x;
            sum += byteSum;
            first++;
        }
        last++;
        int insertionIndex = (int) (last & mask);
        b[insertionIndex] = x;
    }

    /**
     * Checks if this instance of checksum tracker is equal to specified object.
     * Two tracker are equal when their internal weak checksum values are equal.
     * @param obj
     * @return true if this object is equal to specified object.
     */
    public final boolean equals(Object obj)
    {
        // work only correct for rollingChecksum
        return ( (RollingChecksum) obj).byteSum == byteSum &&
            ( (RollingChecksum) obj).sum == sum;
    }

}
