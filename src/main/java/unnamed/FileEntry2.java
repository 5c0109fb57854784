/*
 * Describes one file or directory in a backup. An entry can be built from a File, from a
 * FileEntry4, or from explicit field values, possibly with an alias. It holds timestamps, sizes
 * and position, segment and block numbers. Entries are copied field by field and compared by
 * display name. writeTo and readFrom exchange all fields in one fixed order, storing paths under
 * the root directory in relative form.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileEntry2
    extends FileEntry
    implements BackupItemProvider
{
    /**
     * An empty alias means none; the display name and file name then fall back to path.
     */
    private String        alias;
    private boolean       isDirectory;
    private boolean       isFile;
    private short         kind;
    private long          lastModified;
    private long          length;
    private long          count;
    private String        remark;
    private long          index;
    private String        path;
    private long          position;
    private int           segment;
    private int           block;

    /**
     * Leaves every field at its Java default; duplicate and newInstance rely on it and fill the
     * fields afterwards.
     */
    public FileEntry2()
    {
    }

    public FileEntry2(File f)
    {
        this(f,"");
    }

    public FileEntry2(FileEntry4 entry)
    {
        this(entry,"");
    }

    /**
     * isFile is derived as the inverse of isDirectory. Index, position and block start at -1, and
     * segment at 0.
     */
    public FileEntry2(FileEntry4 entry, String alias)
    {
        this.path = entry.getName();
        this.alias = alias;
        this.isDirectory = entry.isDirectory();
        this.isFile = !isDirectory;
        this.kind = 0;
        this.index = -1;
        this.lastModified = entry.getModified();
        this.length = entry.getSize();
        this.count = 0;
        this.remark = "";
        this.position = -1;
        this.segment = 0;
        this.block = -1;
    }

    /**
     * isFile and isDirectory are queried separately, so a path that does not exist reports both as
     * false, and File returns 0 for its lastModified and length.
     */
    public FileEntry2(File f, String alias)
    {
        this.path = f.getAbsolutePath();
        this.alias = alias;
        this.isFile = f.isFile();
        this.isDirectory = f.isDirectory();
        this.kind = 0;
        this.index = -1;
        this.lastModified = f.lastModified();
        this.length = f.length();
        this.count = 0;
        this.remark = "";
        this.position = -1;
        this.segment = 0;
        this.block = -1;
    }

    public FileEntry2(String path, short kind, boolean isFile, boolean isDirectory,
        long index, String lastModified, long count, long length, long size, long fileLength,
        long filePosition)
    {
        // Delegates with position -1, segment 0 and block -1.
        this(path, kind, isFile, isDirectory, index, lastModified, count, length, size, fileLength,
            filePosition, -1, 0, -1);
    }

    public FileEntry2(String path, short kind, boolean isFile, boolean isDirectory,
        long index, String lastModified, long count, long length, long size, long fileLength,
        long filePosition, long position, int segment, int block)
    {
        this.path = path;
        this.alias = "";
        this.kind = kind;
        this.isFile = isFile;
        this.isDirectory = isDirectory;
        this.index = index;

        // A null or empty value is read as "0". Any other non-numeric text makes Long.parseLong
        // throw NumberFormatException.
        if (lastModified == null || "".equals(lastModified))
        {
            lastModified = "0";
        }

        this.lastModified = Long.parseLong(lastModified);
        // values this large are timestamps written as yyyyMMddHHmmssSSS
        if (this.lastModified > 19700000000000000L)
        {
            this.lastModified = TimeZoneUtil.parseDateLocale(lastModified,
                "yyyyMMddHHmmssSSS", Locale.US).getTime();
        }

        // length is taken from the size argument.
        this.length = size;
        this.count = count;
        this.remark = "";
        this.position = position;
        this.segment = segment;
        this.block = block;
    }

    /**
     * Copies every field into a new entry; the String fields are shared, which is harmless because
     * strings are immutable.
     */
    public final FileEntry duplicate()
    {
        FileEntry2 duplicate = new FileEntry2();
        duplicate.path = this.path;
        duplicate.alias = this.alias;
        duplicate.kind = this.kind;
        duplicate.isFile = this.isFile;
        duplicate.isDirectory = this.isDirectory;
        duplicate.index = this.index;
        duplicate.lastModified = this.lastModified;
        duplicate.length = this.length;
        duplicate.count = this.count;
        duplicate.remark = this.remark;
        duplicate.position = this.position;
        duplicate.segment = this.segment;
        duplicate.block = this.block;

        return duplicate;
    }

    public final File getFile()
    {
        return new File(this.path);
    }

    public final boolean isFile()
    {
        return this.isFile;
    }

    public final boolean isDirectory()
    {
        return this.isDirectory;
    }

    public final long getIndex()
    {
        return this.index;
    }

    public final long getLastModified()
    {
        return this.lastModified;
    }

    public final long getLength()
    {
        return this.length;
    }

    /**
     * The count is exposed as a decimal string. setCount parses it back and throws
     * NumberFormatException on non-numeric text.
     */
    public final String getCount()
    {
        return Long.toString(this.count);
    }

    public final void setCount(String item)
    {
        this.count = Long.parseLong(item);
    }

    public final String getDisplayName()
    {
        if ("".equals(this.alias))
        {
            return path;
        }
        return this.alias;
    }

    public final String getPath()
    {
        return this.path;
    }

    /**
     * Uses the base name of the alias when one is set, otherwise that of the path.
     */
    public final String getFileName()
    {
        if ("".equals(this.alias))
        {
            return FileUtil.getBaseName(path);
        }
        return FileUtil.getBaseName(alias);
    }

    public final String getRemark()
    {
        return this.remark;
    }

    public final void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * True for any segment of 0 or more, which includes the 0 set by the constructors; only a
     * negative segment reports false.
     */
    public final boolean isSegmented()
    {
        return (this.segment > -1);
    }

    public final long getPosition()
    {
        return this.position;
    }

    public final void setPosition(long position)
    {
        this.position = position;
    }

    public final int getSegment()
    {
        return this.segment;
    }

    public final void setSegment(int segment)
    {
        this.segment = segment;
    }

    public final int getBlock()
    {
        return this.block;
    }

    public final void setBlock(int block)
    {
        this.block = block;
    }

    /**
     * Compares display names only, so two entries with different paths but the same alias are
     * equal.
     */
    public final boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }
        if (!(other instanceof FileEntry2))
        {
            return false;
        }
        String target = ((FileEntry2) other).getDisplayName();

        return (target != null && target.equals(getDisplayName()));
    }

    public final DataRecord newInstance()
    {
        return new FileEntry2();
    }

    public final String toString()
    {
        return this.path;
    }

    /**
     * The field order must match readFrom exactly. A path under the root directory is written as a
     * true flag plus the remainder: with root "/data/", "/data/a.txt" becomes true, "a.txt". Any
     * other path is written as false plus the full path. writeUTF throws UTFDataFormatException
     * for strings longer than 65535 encoded bytes.
     */
    public final void writeTo(DataOutput out)
        throws IOException
    {
        String rootDir = super.getRootDir();

        if (this.path.startsWith(rootDir))
        {
            out.writeBoolean(true);
            out.writeUTF(this.path.substring(rootDir.length()));
        }
        else
        {
            out.writeBoolean(false);
            out.writeUTF(this.path);
        }

        out.writeUTF(this.alias);
        out.writeShort(this.kind);
        out.writeBoolean(this.isFile);
        out.writeBoolean(this.isDirectory);
        out.writeLong(this.index);
        out.writeLong(this.lastModified);
        out.writeLong(this.length);
        out.writeLong(this.count);
        out.writeUTF(this.remark);
        out.writeLong(this.position);
        out.writeInt(this.segment);
        out.writeInt(this.block);
    }

    public final void readFrom(DataInput in)
        throws IOException
    {
        if (in.readBoolean())
        {
            // The root directory current at read time is prepended, so relative paths resolve
            // against whatever root is set when reading.
            this.path = new StringBuffer().append(super.getRootDir()).append(in.readUTF()).toString();
        }
        else
        {
            this.path = in.readUTF();
        }

        this.alias = in.readUTF();
        this.kind = in.readShort();
        this.isFile = in.readBoolean();
        this.isDirectory = in.readBoolean();
        this.index = in.readLong();
        this.lastModified = in.readLong();
        this.length = in.readLong();
        this.count = in.readLong();
        this.remark = in.readUTF();
        this.position = in.readLong();
        this.segment = in.readInt();
        this.block = in.readInt();
    }
}
