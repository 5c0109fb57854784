/*
 * File entry built from a parent directory and a child name, passed unchanged to FileEntry2.
 */
package unnamed;

import java.io.File;

public class FileOption extends FileEntry2 
{
    public FileOption(File parentDir, String name)
    {
        super(parentDir, name);
    }
}
