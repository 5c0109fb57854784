package unnamed;

import java.io.File;

public class FileOption extends FileBase 
{
    public FileOption(File parentDir, String name)
    {
        super(parentDir, name);
    }
}
