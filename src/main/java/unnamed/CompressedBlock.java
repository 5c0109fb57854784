/*
 * Frames a block of entries as its own deflate stream and reads such frames back into the matching
 * subclass. writeCompressed writes a 17-byte header and then the body from toByteArray. The header
 * holds a type byte, then options, sequence, count and body length, each as a big-endian int.
 * readBlock parses the same header, picks a subclass from the type byte, lets it read the body,
 * and checks that the inflated stream ends right after it. Both methods add the compressed byte
 * count to totalBytes. Static helpers also write a login or logout request and parse a status
 * reply that may carry two detail strings.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public abstract class CompressedBlock
    extends EntryList
{
    /**
     * Value written as the first header byte; readBlock maps 100 and 1 to 5 back to concrete
     * subclasses and rejects any other value.
     */
    public abstract int getType();

    private CompressedBlock()
    {
        this(0, 0, (byte) 1, (short) 450);
    }

    CompressedBlock(int sequence, int count, byte mode)
    {
        this(sequence, count, mode, (short) 450);
    }

    /**
     * Options always start at 0, so the flag bit is clear until setFlag(true) is called.
     */
    private CompressedBlock(int sequence, int count, byte mode, short version)
    {
        this.sequence = sequence;
        this.count = count;
        this.mode = mode;
        this.protocolVersion = version;
        this.options = 0;
    }

    /**
     * Changes only bit 0 of options. For example, options 3 becomes 2 after setFlag(false), and 2
     * becomes 3 after setFlag(true).
     */
    public final void setFlag(boolean flag)
    {
        if (flag)
        {
            this.options |= 0x1;
        }
        else
        {
            this.options &= 0xFFFFFFFE;
        }
    }

    public final int getSequence()
    {
        return sequence;
    }

    public final void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    public final byte getMode()
    {
        return mode;
    }

    public final void setMode(byte mode)
    {
        this.mode = mode;
    }

    /**
     * Writes three fixed bytes, then the username and the password, each as a one-byte length
     * followed by String.getBytes output. The length limits are checked after the fixed bytes have
     * been written.
     */
    public static final void writeLogin(OutputStream out, String username, String password, boolean useDefault)
        throws IOException
    {
        out.write( (byte) 1);
        // OutputStream.write keeps only the low 8 bits, so -62 here and 194 in writeLogout put the
        // same byte on the stream.
        out.write( (byte) - 62);
        out.write( (byte) 1);
        if (username.length() > 127)
        {
            throw new BackupException3("Username cannot contain more than 127 characters!");
        }
        if (password.length() > 127)
        {
            throw new BackupException3("Password cannot contain more than 127 characters!");
        }
        byte[] userBytes = username.getBytes();
        out.write( (byte) userBytes.length);
        out.write(userBytes);
        byte[] passBytes = password.getBytes();
        out.write( (byte) passBytes.length);
        out.write(passBytes);
        out.flush();
    }

    /**
     * Writes the same first two bytes as writeLogin with 0 as the third byte, and no credentials.
     */
    public static final void writeLogout(OutputStream out, boolean isDefault)
        throws IOException
    {
        out.write( (byte) 1);
        out.write( (byte) 194);
        out.write( (byte) 0);
        out.flush();
    }

    /**
     * Reads two bytes into a big-endian version, then a status byte. Status 0 returns at once
     * without reading anything more. Any other status is followed by two strings, each with an
     * unsigned one-byte length (0 to 255). For example, 00 01 05 02 'O' 'K' 00 gives status 5,
     * info "OK" and an empty reason.
     */
    public static final TaggedValue readResponse(InputStream in, boolean isConfigured)
        throws IOException
    {
        int protocolVersion = in.read() << 8;
        protocolVersion += in.read();
        byte status = (byte) in.read();
        if (status == 0)
        {
            return new TaggedValue( (byte) 0);
        }
        // DataInputStream is used for readFully, which blocks until every byte of each string has
        // arrived and throws EOFException if the stream ends first.
        DataInputStream din = new DataInputStream(in);
        int infoLength = din.readUnsignedByte();
        byte[] info = new byte[infoLength];
        din.readFully(info, 0, info.length);
        int reasonLength = din.readUnsignedByte();
        byte[] reason = new byte[reasonLength];
        din.readFully(reason, 0, reason.length);
        String codeDetail = new String(info);
        String errorDetail = new String(reason);
        return new TaggedValue( (byte) 1, codeDetail, errorDetail);
    }

    /**
     * The header and body go through one deflater. isDefault selects BEST_SPEED; otherwise the
     * data is stored uncompressed.
     */
    public final void writeCompressed(OutputStream out, boolean isDefault)
        throws IOException
    {
        Deflater def = null;
        if (isDefault)
        {
            def = new Deflater(Deflater.BEST_SPEED);
        }
        else
        {
            // NO_COMPRESSION stores data uncompressed but still in deflate framing.
            def = new Deflater(Deflater.NO_COMPRESSION);
        }
        // Wrapping the caller's stream counts the deflated bytes actually written, not the raw
        // header and body size.
        CountingOutputStream counter = new CountingOutputStream(out);
        DeflaterOutputStream zipStream = new DeflaterOutputStream(counter, def);
        zipStream.write( (byte) getType());
        zipStream.write( (byte) (this.options >> 24 & 0xFF));
        zipStream.write( (byte) (this.options >> 16 & 0xFF));
        zipStream.write( (byte) (this.options >> 8 & 0xFF));
        zipStream.write( (byte) (this.options & 0xFF));
        zipStream.write( (byte) (this.sequence >> 24 & 0xFF));
        zipStream.write( (byte) (this.sequence >> 16 & 0xFF));
        zipStream.write( (byte) (this.sequence >> 8 & 0xFF));
        zipStream.write( (byte) (this.sequence & 0xFF));
        zipStream.write( (byte) (this.count >> 24 & 0xFF));
        zipStream.write( (byte) (this.count >> 16 & 0xFF));
        zipStream.write( (byte) (this.count >> 8 & 0xFF));
        zipStream.write( (byte) (this.count & 0xFF));

        byte[] data = toByteArray();
        if (data.length > 2147483647L)
        {
            throw new BackupException3("Block size cannot be larger than 2GB");
        }
        zipStream.write( (byte) (data.length >> 24 & 0xFF));
        zipStream.write( (byte) (data.length >> 16 & 0xFF));
        zipStream.write( (byte) (data.length >> 8 & 0xFF));
        zipStream.write( (byte) (data.length & 0xFF));
        zipStream.write(data);
        // finish writes the remaining deflate output and the end marker without closing the
        // caller's stream, so further blocks can follow on it.
        zipStream.finish();
        zipStream.flush();
        out.flush();
        // The Deflater was passed in explicitly, so the stream does not release it; end frees its
        // native resources here.
        def.end();

        // totalBytes accumulates across calls on the same block rather than being reset.
        totalBytes += counter.count;
    }

    /**
     * Mirrors writeCompressed. The mode argument is supplied by the caller and is not part of the
     * stream. The type byte decides the subclass, and size is handed to its readFrom.
     */
    public static final CompressedBlock readBlock(InputStream in, byte mode, boolean isConfigured)
        throws IOException
    {
        CompressedBlock block = null;
        CountingInputStream counter = new CountingInputStream(in);
        // A one-byte input buffer keeps the inflater from reading into the next block.
        Inflater inf = new Inflater();
        InflaterInputStream zipStream = new InflaterInputStream(counter, inf, 1);
        try
        {
            int type = zipStream.read();
            int options = (zipStream.read() << 24)
                + (zipStream.read() << 16)
                + (zipStream.read() << 8)
                + zipStream.read();
            int sequence = (zipStream.read() << 24)
                + (zipStream.read() << 16)
                + (zipStream.read() << 8)
                + zipStream.read();
            int count = (zipStream.read() << 24)
                + (zipStream.read() << 16)
                + (zipStream.read() << 8)
                + zipStream.read();
            int size = (zipStream.read() << 24)
                + (zipStream.read() << 16)
                + (zipStream.read() << 8)
                + zipStream.read();
            // Type 100 and types 1 to 5 each map to one subclass; any other value throws
            // DefaultException before any body bytes are read.
            if (type == 100)
            {
                block = new DefaultConnectRequest(sequence, count, mode);
            }
            else if (type == 1)
            {
                block = new ConnectResponse(sequence, count, mode);
            }
            else if (type == 2)
            {
                block = new FixedVersionNode(sequence, count, mode);
            }
            else if (type == 3)
            {
                block = new ByteBlock(sequence, count, mode);
            }
            else if (type == 4)
            {
                block = new ErrorMessage(sequence, count, mode);
            }
            else if (type == 5)
            {
                block = new DefaultSetting(sequence, count, mode);
            }
            else
            {
                throw new DefaultException();
            }
            block.readFrom(zipStream, size);
            if (!block.isValid())
            {
                throw new InvalidBlockException();
            }
            // Requiring end of stream here confirms that the deflate data ended exactly after the
            // body, with no extra inflated bytes left in this block.
            if (zipStream.read() != -1)
            {
                throw new InvalidBlockException("EOS not found on InflaterInputStream");
            }
            // counter counts the compressed bytes taken from the caller's stream, read one at a
            // time through the one-byte buffer.
            block.totalBytes += counter.count;
        }
        catch (FileIOException e)
        {
            // A FileIOException raised while parsing is reported as an InvalidBlockException with
            // the same message.
            throw new InvalidBlockException(e.getMessage());
        }
        finally
        {
            // Runs on every path, including the exceptions above, so the Inflater's native
            // resources are always released.
            inf.end();
        }
        return block;
    }

    /**
     * Returns the compressed bytes counted by writeCompressed and readBlock for this block.
     */
    public final int getBytesRead()
    {
        return this.totalBytes;
    }

    private int         totalBytes      = 0;
    private short       protocolVersion;
    private byte        mode;
    private int         sequence;
    private int         count;
    private int         options;
}
