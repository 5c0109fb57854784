/*
 * Checked exception with two constructors: one without a message and one that passes a message to
 * Exception.
 */
package unnamed;

public class BackupException
    extends Exception
{
    public BackupException()
    {
    }

    public BackupException(String message)
    {
        super(message);
    }
}
