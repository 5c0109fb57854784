/*
 * Iterator over entries stored in a BackupTreeFile. Each hasNext call reads one entry into a new
 * instance of the store's owner type, caches it and advances the read position, and next hands out
 * the cached entry.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public class StoreIterator implements Iterator {
    private BackupTreeFile store;
    private ArchiveSource nextItem = null;
    private int position;

    public StoreIterator(BackupTreeFile store) {
        this.store = store;
        // Reading starts at offset 16; -1 marks the end once the store reports no further entry.
        position = 16;
    }

    public final synchronized boolean hasNext() {
        // A cached entry is reported first, so repeated hasNext calls do not advance the position.
        if (nextItem != null) {
            return true;
        }
        if (position == -1L) {
            return false;
        }
        if (store.getLength() <= position) {
            return false;
        }
        try {
            ArchiveSource item = (ArchiveSource) store.getOwner().newInstance();
            // reads the entry at the position and returns where the next one starts, or -1
            position = store.insert(position, item);
            if (position == -1L) {
                return false;
            }
            nextItem = item;
            return true;
        } catch (IOException e) {
            // Read errors surface as unchecked exceptions that carry only the original message.
            throw new RuntimeException(e.getMessage());
        }
    }

    public final synchronized Object next() {
        if (hasNext()) {
            Object result = nextItem;
            nextItem = null;
            return result;
        }
        return null;
    }

    public final void remove() {
    }
}
