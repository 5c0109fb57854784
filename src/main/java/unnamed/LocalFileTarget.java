package unnamed;

import java.io.File;

/**
 * Local file target; adds nothing to FileEntry2 beyond its own type.
 */
public class LocalFileTarget extends FileEntry2
{
    public LocalFileTarget(File file, String name)
    {
        super(file, name);
    }
}
