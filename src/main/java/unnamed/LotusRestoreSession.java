package unnamed;

public class LotusRestoreSession extends LotusBaseTask
{
    public LotusRestoreSession(BackupSource backupSource, MySqlOptions mysqlOptions)
        throws BackupException2
    {
        super(backupSource, mysqlOptions);
    }
}
