package unnamed;

/**
 * An error that ends a decrypt run, such as a stop by the user or an incorrect key.
 */
public class ApplicationException extends Exception
{
    public ApplicationException(String message)
    {
        super(message);
    }
}
