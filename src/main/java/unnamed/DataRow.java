/*
 * Stores fixed-position records in a random-access file. Each row is written at the byte offset
 * given by its rowId, framed as a start byte 85, a flags byte, the body written by the subclass,
 * and an end byte -86. readRow checks both marker bytes and reports the offset where a marker is
 * missing. Subclasses supply the body format and newInstance.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public abstract class DataRow
    implements DataRecord, Serializable
{
    protected abstract void writeBody(DataOutput dataoutput)
        throws IOException;

    protected abstract void readBody(DataInput datainput)
        throws IOException;

    public DataRow()
    {
        // A new row starts with rowId -1 and flags 0, so it is unmarked.
        this(-1, (byte) 0);
    }

    public DataRow(int rowId, byte flags)
    {
        this.rowId = rowId;
        this.flags = flags;
    }

    public final void setRowId(int rowId)
    {
        this.rowId = rowId;
    }

    public final int getRowId()
    {
        return this.rowId;
    }

    /**
     * Bit 0 of flags is the mark; the other bits are ignored here.
     */
    public final boolean isMarked()
    {
        return (this.flags & 1) != 0 ? true : false;
    }

    /**
     * Sets the mark bit and rewrites the whole row in place; the mark is persisted only through
     * this write.
     */
    public final void writeMarked(DataOutput out)
        throws IOException
    {
        this.flags = (byte) (this.flags | 0x1);
        writeRow(out);
    }

    public final void writeRow(DataOutput out)
        throws IOException
    {
        // out must be a BufferedRandomAccessFile, since any other DataOutput throws
        // ClassCastException. rowId is used directly as the byte offset to seek to.
        BufferedRandomAccessFile f = (BufferedRandomAccessFile) out;
        f.seek(this.rowId);
        f.writeByte(85);
        f.writeByte(this.flags);
        writeBody(f);
        f.writeByte(-86);
    }

    public final void readRow(DataInput in)
        throws IOException
    {
        BufferedRandomAccessFile f = (BufferedRandomAccessFile) in;
        f.seek(this.rowId);
        if (85 != in.readByte())
        {
            // The offset is taken one byte back so it points at the byte just read. For example, a
            // row at 0x40 without its start marker reports 0x40.
            long offset = f.getPosition() - 1;
            throw new IOException(new StringBuffer().append("[AFTDataFile.Row] START_OF_ROW not found. Offset=0x").append(Long.toHexString(offset)).toString());
        }
        this.flags = in.readByte();
        readBody(f);
        if (-86 != in.readByte())
        {
            long offset = f.getPosition() - 1;
            throw new IOException(new StringBuffer().append("[AFTDataFile.Row] END_OF_ROW not found. Offset=0x").append(Long.toHexString(offset)).toString());
        }
    }

    /**
     * Rows are equal when both are DataRows with the same rowId, regardless of flags or body.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof DataRow))
        {
            return false;
        }
        return (this.rowId == ((DataRow) o).rowId);
    }

    public abstract DataRecord newInstance();

    private int  rowId;
    private byte flags;
}
