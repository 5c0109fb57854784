package unnamed;

import java.io.IOException;

/**
 * Ends a whole restore, such as a stop by the user.
 */
public class RestoreException extends IOException
{
    public RestoreException(String message)
    {
        super(message);
    }
}
