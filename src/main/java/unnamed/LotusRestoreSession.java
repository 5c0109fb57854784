package unnamed;

public class LotusRestoreSession extends LotusBaseTask
{
    public LotusRestoreSession(BackupSource backupSource, Logger mysqlOptions)
        throws BackupException2
    {
        super(backupSource, mysqlOptions);
    }
}
