package unnamed;

import java.io.File;

/**
 * Local folder target; adds nothing to FileBase beyond its own type.
 */
public class LocalDirTarget extends FileBase
{
    public LocalDirTarget(File file, String name)
    {
        super(file, name);
    }
}
