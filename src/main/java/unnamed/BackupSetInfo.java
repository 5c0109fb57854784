package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * A local backup set folder, <parent>/<set id>, holding Current and one folder per job, and the
 * part of it to decrypt: the backup version (the label, "Current" or a job) and the selected
 * paths, each a path followed by the version and a one-character type.
 */
public class BackupSetInfo
{
    private final String parentDir;
    private String backupSetId = "";
    private String label = "";
    private final ArrayList selectedPaths = new ArrayList();
    private final ArrayList excludedPaths = new ArrayList();

    public BackupSetInfo(AppContext context, String parentDir)
    {
        this.parentDir = parentDir;
    }

    public final void setBackupSetId(String backupSetId)
    {
        this.backupSetId = backupSetId;
    }

    public final String getId()
    {
        return backupSetId;
    }

    /** The backup version to decrypt. */
    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final String getBackupVersion()
    {
        return label;
    }

    public final ArrayList getSelectedPaths()
    {
        return selectedPaths;
    }

    public final ArrayList getFilters()
    {
        return selectedPaths;
    }

    public final ArrayList getExcludedPaths()
    {
        return excludedPaths;
    }

    public final ArrayList getDeselectedPaths()
    {
        return excludedPaths;
    }

    /** The paths of the selection entries, without their version and type. */
    public final ArrayList getRootPaths()
    {
        ArrayList roots = new ArrayList();
        for (int i = 0; i < selectedPaths.size(); i++)
        {
            String entry = (String)selectedPaths.get(i);
            String path = entry.substring(0, entry.length() - 1);
            path = path.substring(0, path.length() - (path.endsWith("Current") ? 7 : 19));
            if (!roots.contains(path)) roots.add(path);
        }
        return roots;
    }

    /** The backup set folder. */
    public final String getDirectory()
    {
        return new File(parentDir, backupSetId).getPath();
    }

    public final String getLocalBackupPath()
    {
        return getDirectory();
    }
}
