/*
 * FileListComparer subclass adding nothing; it passes source and logger straight through.
 */
package unnamed;

public class RemoteSession extends FileListComparer
{
    public RemoteSession(BackupSource source, Logger logger)
            throws FileTableException
    {
        super(source, logger);
    }
}
