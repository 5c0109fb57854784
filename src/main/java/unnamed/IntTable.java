/*
 * In-memory table of 32768 int entries, all zero at the start, that is set and read by index and
 * written as one block into a file.
 */
package unnamed;

import java.io.IOException;

class IntTable {
    private int[] entries;
    private final IndexFile owner;

    public IntTable(IndexFile owner) {
        this.owner = owner;
        this.entries = new int[32768];
        for (int i = 0; i < this.entries.length; i++) {
            this.entries[i] = 0;
        }
    }

    public final void setEntry(int pos, int val) {
        this.entries[pos] = val;
    }

    public final int getEntry(int pos) {
        return this.entries[pos];
    }

    /**
     * Entries are written in index order, starting at file position 16. Bytes before that position
     * are left as they were.
     */
    private final void writeEntries(BufferedRandomAccessFile raf) throws IOException {
        raf.seek(16L);
        for (int i = 0; i < this.entries.length; i++) {
            raf.writeInt(this.entries[i]);
        }
    }

    static final void saveEntries(IntTable table, BufferedRandomAccessFile raf) throws IOException {
        table.writeEntries(raf);
    }
}
