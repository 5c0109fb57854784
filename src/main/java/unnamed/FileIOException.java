/*
 * Checked IOException subtype that carries only a message string.
 */
package unnamed;

import java.io.IOException;

public class FileIOException extends IOException
{
    public FileIOException(String message)
    {
        super(message);
    }
}
