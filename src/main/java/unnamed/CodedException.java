package unnamed;

import java.io.IOException;

/**
 * One file could not be restored (refused or not found by the server, or undecodable); the
 * restore goes on with the next file.
 */
public class CodedException extends IOException
{
    public CodedException(String message)
    {
        super(message);
    }
}
