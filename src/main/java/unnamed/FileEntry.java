package unnamed;

import java.io.File;

/**
 * A file or folder entry of a tree file (FileEntry2 is the one kind). The upload names some
 * fields by their use: the size is the length, a moved entry's new path is its remark; from the
 * server's list an entry's index is its checksum, its segment the deltas stored since its full
 * file, its block the block size of that full file, its count the hash.
 */
public abstract class FileEntry extends ArchiveSource
{
	public abstract FileEntry duplicate();
	public abstract File getFile();
	public abstract boolean isFile();
	public abstract boolean isDirectory();
	public abstract long getIndex();
	public abstract long getLastModified();
	public abstract long getLength();
	public abstract String getCount();
	public abstract void setCount(String count);
	public abstract String getDisplayName();
	public abstract String getPath();
	public abstract String getFileName();
	public abstract String getRemark();
	public abstract void setRemark(String remark);
	public abstract boolean isSegmented();
	public abstract long getPosition();
	public abstract void setPosition(long position);
	public abstract int getSegment();
	public abstract void setSegment(int segment);
	public abstract int getBlock();
	public abstract void setBlock(int block);

	/** Paths under this folder are stored relative to it. */
	public String getRootDir()
	{
		return "";
	}

	public final String getFullPath() { return getPath(); }
	public final long getSize() { return getLength(); }
	public final String getNewPath() { return getRemark(); }
	public final String getZipOption() { return getFileName(); }
	/** The stored full file was sent with a block size, so its checksum file is there too. */
	public final boolean isDeltaFile() { return getBlock() > 0; }
	public final int getDeltaCount() { return getSegment(); }
	public final String getHash() { return getCount(); }
	public final int getBlockSizeSetting() { return getBlock(); }
}
