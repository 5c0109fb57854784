package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * A restore listing kept in a tree file: one record per file, filed under its path. Folders come
 * with the files they hold, so the listing's folder records are not kept.
 */
public class ArchiveRecord extends BackupTreeFile
{
    public ArchiveRecord(File dir, String name, ArchiveSource archiveSource) throws IOException
    {
        super(dir, name, archiveSource);
        open();
    }

    public final void addRecord(String name, ArchiveSource entry) throws IOException
    {
        addEntry(name, entry);
    }

    /**
     * One F element of the server's listing: E set id, J version folder of the data, N path, S
     * stored size, T last modified, C transform, O original size, Y type, D in Current, B R Z
     * the full file of a delta (version folder, transform, stored size).
     */
    public final void readRecord(String E, String J, String N, String S, String T, String C, String O,
                                 String Y, boolean D, String B, String R, long Z) throws IOException
    {
        if ("T".equals(Y)) return;
        // The entry's flag marks a file that is no longer in Current.
        addRecord(N, new BackupSetEntry(E, J, N, number(S), number(T), C, number(O), Y, !D, B, R, Z));
    }

    private static String number(String value)
    {
        return "".equals(value) ? "0" : value;
    }

    public final int getCount()
    {
        return count();
    }

    public final Iterator getIterator()
    {
        return iterator();
    }

    public final void release() throws IOException
    {
        close();
    }
}
