package unnamed;

import java.util.Comparator;

/**
 * Orders listing entries: folders first, then by path, ignoring case.
 */
class EntryComparator implements Comparator
{
    public final int compare(Object a, Object b)
    {
        if (!(a instanceof BackupSetEntry) || !(b instanceof BackupSetEntry)) return 0;
        BackupSetEntry e1 = (BackupSetEntry) a;
        BackupSetEntry e2 = (BackupSetEntry) b;
        if (e1.isNotDone() != e2.isNotDone()) return e1.isNotDone() ? 1 : -1;
        return e1.getJob().compareToIgnoreCase(e2.getJob());
    }
}
