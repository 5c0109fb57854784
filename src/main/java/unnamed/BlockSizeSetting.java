/*
 * Holds a block size that is either a fixed value from the inherited blockSizes list or -1,
 * meaning automatic. In automatic mode getBlockSize reports 131072 and blockSizeForLength picks a
 * size from the data length.
 */
package unnamed;

import java.io.File;

public class BlockSizeSetting implements BlockSizes
{
    /**
     * -1 marks automatic choice; any other stored value has passed checkBlockSize.
     */
    private int blockSize;

    public BlockSizeSetting()
    {
        this(-1);
    }

    public BlockSizeSetting(int blockSize)
    {
        setBlockSize(blockSize);
    }

    /**
     * A value not in blockSizes is not rejected: the exception is caught and the setting falls
     * back to automatic.
     */
    public final void setBlockSize(int blockSize)
    {
        try
        {
            if (blockSize == -1)
            {
                this.blockSize = -1;
            }
            else
            {
                checkBlockSize(blockSize);
                this.blockSize = blockSize;
            }
        }
        catch (InvalidBlockSizeException e)
        {
            this.blockSize = -1;
        }
    }

    public final int getBlockSize()
    {
        return this.blockSize == -1 ? 131072 : this.blockSize;
    }

    public final int blockSizeForFile(File file)
    {
        return blockSizeForLength(file.length());
    }

    /**
     * Thresholds are strict: 600000000 bytes exceeds 524288000 and gets 131072, while exactly
     * 52428800 falls through to 8192.
     */
    public final int blockSizeForLength(long fileSize)
    {
        if (this.blockSize != -1)
            return this.blockSize;

        if (fileSize > 5368709120L)
            return 1048576;
        if (fileSize > 2147483648L)
            return 524288;
        if (fileSize > 524288000L)
            return 131072;
        if (fileSize > 52428800L)
            return 65536;

        return 8192;
    }

    public final void checkBlockSize(int blockSize) throws InvalidBlockSizeException
    {
        for (int i = 0; i < blockSizes.length; i++)
        {
            if (blockSizes[i] == blockSize) {
                return;
            }
        }

        throw new InvalidBlockSizeException(blockSize);
    }
}
