package unnamed;

import java.io.File;

/**
 * Local folder target; adds nothing to FileEntry2 beyond its own type.
 */
public class LocalDirTarget extends FileEntry2
{
    public LocalDirTarget(File file, String name)
    {
        super(file, name);
    }
}
