package unnamed;

import java.io.File;
import java.util.List;

/**
 * The root-folder rule of a selection: 0 when the path is one of the root folders (always
 * selected), -1 when the lists decide.
 */
public class AccessChecker
{
    public static int checkRootFolders(List rootFolders, File path)
    {
        for (int i = 0; i < rootFolders.size(); i++)
        {
            if (path.equals(new File((String) rootFolders.get(i)))) return 0;
        }
        return -1;
    }
}
