package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * In-memory index from keys to int values: a 32768-slot hash table of chain heads plus 8-byte
 * entries, written to one file by save.
 */
class IndexFile
{
    private NamedCount context;
    private File indexFile;
    private ArrayList blocks;
    private BufferedRandomAccessFile raf;


    /**
     * One-entry cache of the last hashed key. cachedHash means nothing while cachedKey is null.
     */
    private String cachedKey = null;
    private int cachedHash = -1;

    /**
     * File offset for the next entry. Every entry offset is at least 131088, so 0 can mark the end
     * of a chain.
     */
    private int writePos;

    private IntTable table;

    private boolean open = false;

    public IndexFile(File indexFile, NamedCount c)
    {
        super();

        this.indexFile = indexFile;
        this.context = c;

        blocks = new ArrayList(10);
    }

    /**
     * Calling again after the first open does nothing, so entries already added are kept.
     */
    public final void open()
    {
        if (open)
            return;

        // 16-byte header followed by the 128 KB hash table
        this.writePos = 131088;
        this.table = new IntTable(this);

        this.open = true;
    }

    public final void delete()
    {
        if (indexFile != null)
        {
            indexFile.delete();
        }
    }

    /**
     * Prepends to the chain for the key's hash: the new entry stores the old head as its link,
     * then becomes the head. Throws if open was not called.
     */
    public final void add(String key, int value) throws FileTableException
    {
        if (!this.open)
            throw new FileTableException("[AFTIndexFile.add] IndexFile not open !");

        int hash = hashKey(key);

        int prev = table.getEntry(hash);

        writeEntry(writePos, prev, value, false);

        table.setEntry(hash, writePos);

        writePos += 8;
    }

    /**
     * Walks the chain newest first, skips flagged entries, then reverses to give insertion order.
     * Keys with the same 15-bit hash share a chain, and no key is compared here.
     */
    public final Collection getEntries(String key)
    {
        Vector v = new Vector(10, 256);

        int hash = hashKey(key);

        int link = table.getEntry(hash);

        while (link != 0)
        {
            PackedSizeEntry current = getEntry(link);

            if (!current.isFlagged())
                v.add(current);

            link = current.getSize();
        }

        Collections.reverse(v);

        return v;
    }

    public final NamedCount getContext()
    {
        return context;
    }

    /**
     * File layout is writePos as an int at byte 0, the table from byte 16, then the blocks in list
     * order. Does nothing when there is no index file.
     */
    public final void save() throws IOException
    {
        if (indexFile == null)
            return;

        raf = new BufferedRandomAccessFile(indexFile, "rw");

        try
        {
            raf.seek(0L);

            raf.writeInt(writePos);

            raf.seek(16L);

            IntTable.saveEntries(table, raf);

            Iterator it = blocks.iterator();

            while (it.hasNext())
            {
                IndexBlock ib = (IndexBlock)it.next();

                ib.writeTo(raf);
            }
        }
        finally
        {
            raf.close();
        }
    }

    /**
     * Each block holds 262144 bytes, which is 32768 entries of 8. Offset 131088 maps to block 0
     * slot 0, and 393232 to block 1 slot 0. A missing block is appended and the call retried until
     * the index exists.
     */
    private final void writeEntry(int offset, int size, int fileIndex, boolean bDeleted)
    {
        int off = offset - 16 - 131072;

        int i = off / 262144; // Get block index I

        int j = (off % 262144) / 8; // Get offset in block I.

        if (i < blocks.size())
        {
            IndexBlock ib = (IndexBlock)blocks.get(i);

            ib.putEntry(j, size, fileIndex, bDeleted);
        }
        else
        {
            IndexBlock ib = new IndexBlock(this);

            blocks.add(ib);

            writeEntry(offset, size, fileIndex, bDeleted);
        }
    }

    private final IndexBlock getBlock(int offset)
    {
        int off = offset - 16 - 131072;

        int i = off / 262144;

        if (i < blocks.size())
            return (IndexBlock)blocks.get(i);
        else
        {
            IndexBlock ib = new IndexBlock(this);

            blocks.add(ib);

            return getBlock(offset);
        }
    }

    private final PackedSizeEntry getEntry(int offset)
    {
        IndexBlock ib = getBlock(offset);

        int off = offset - 16 - 131072;

        int j = (off % 262144) / 8;

        return ib.readEntry(j);
    }

    private final int hashKey(String key)
    {
        if ((this.cachedKey != null) && (this.cachedKey.equals(key)))
            return cachedHash;

        // The mask keeps hashes in 0..32767, one per table slot, and never negative.
        int hash = HashUtil.hash(key) & 0x7fff;

        this.cachedKey = key;
        this.cachedHash = hash;

        return hash;
    }
}
