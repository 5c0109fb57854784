package unnamed;

/**
 * A restore listing could not be read.
 */
public class ArchiveException extends Exception
{
    public ArchiveException(String message)
    {
        super(message);
    }
}
