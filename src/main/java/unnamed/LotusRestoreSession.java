/*
 * File list comparer for a backup source; construction may throw FileTableException.
 */
package unnamed;

public class LotusRestoreSession extends FileListComparer
{
    public LotusRestoreSession(BackupSource backupSource, Logger mysqlOptions)
        throws FileTableException
    {
        super(backupSource, mysqlOptions);
    }
}
