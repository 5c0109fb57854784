/*
 * IOException subtype whose no-argument form uses the fixed message "UnkownFileTableExpt".
 */
package unnamed;

import java.io.IOException;

public class FileTableException extends IOException
{
    public FileTableException()
    {
        this("UnkownFileTableExpt");
    }

    public FileTableException(String msg)
    {
        super(msg);
    }
}
