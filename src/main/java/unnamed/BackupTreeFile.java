/*
 * Stores named archive entries in one split file on disk, named from a folder, a name and an
 * extension (".sft" and mode 13 unless given). Adding an entry sets its name, writes it through
 * the inherited write and clears the cached entry count. Removing an entry works the same way
 * through delete. The next count then walks the entries again. Name lookups search from the single
 * root index, which is also the only part info reported.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class BackupTreeFile extends SplitFile
{
    /**
     * -1 means the count is unknown; any other value is the number of entries last counted.
     */
    private int cachedCount = -1;
    private NamedCount rootLeaf = new NameIndex(this);
    private NamedCount[] rootNodes = { this.rootLeaf };

    public BackupTreeFile(File dir, String name, ArchiveSource archiveSource)
        throws FileTableException
    {
        this(dir, name, archiveSource, 13);
    }

    public BackupTreeFile(File dir, String name, ArchiveSource archiveSource, int mode)
        throws FileTableException
    {
        this(dir, name, archiveSource, mode, ".sft");
    }

    public BackupTreeFile(File dir, String name, ArchiveSource archiveSource, int mode, String extension)
        throws FileTableException
    {
        super(new File(dir, name + extension), archiveSource, mode);
    }

    /**
     * Walks all entries on the first call after a change; later calls return the stored number without
     * iterating.
     */
    public final int count()
    {
        int count = 0;

        if (this.cachedCount == -1)
        {
            Iterator entries = iterator();

            while (entries.hasNext())
            {
                entries.next();
                count++;
            }

            this.cachedCount = count;
        }

        return this.cachedCount;
    }

    public final boolean isEmpty()
    {
        // Only asks whether the iterator has a first entry, so it neither walks the store nor
        // fills the cached count.
        Iterator entries = iterator();

        if (!entries.hasNext())
        {
            return true;
        }

        return false;
    }

    public final Collection findByName(String name)
        throws IOException
    {
        return find(this.rootLeaf, name);
    }

    public final void addEntry(String name, ArchiveSource entry)
        throws IOException
    {
        entry.setName(name);
        write(entry);
        this.cachedCount = -1;
    }

    public final void removeEntry(ArchiveSource entry)
        throws IOException
    {
        delete(entry);
        this.cachedCount = -1;
    }

    public final Iterator iterator()
    {
        return new StoreIterator(this);
    }

    public final NamedCount[] getPartInfos()
    {
        return this.rootNodes;
    }
}
