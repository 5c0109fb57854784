package unnamed;

import java.util.Comparator;

/**
 * Orders the records of a backup version by the job that wrote them, oldest first, so that the
 * latest record of a path comes last.
 */
class TimeComparator implements Comparator
{
    private final BackupFileListBuilder owner;

    TimeComparator(BackupFileListBuilder owner)
    {
        this.owner = owner;
    }

    public final int compare(Object obj1, Object obj2)
    {
        return ((BackupFileRecord)obj1).getJob().compareTo(((BackupFileRecord)obj2).getJob());
    }
}
