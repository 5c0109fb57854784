package unnamed;

import java.io.File;

/**
 * Local file target; adds nothing to FileBase beyond its own type.
 */
public class LocalFileTarget extends FileBase
{
    public LocalFileTarget(File file, String name)
    {
        super(file, name);
    }
}
