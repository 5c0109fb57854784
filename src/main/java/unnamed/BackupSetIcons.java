package unnamed;

import javax.swing.ImageIcon;

/**
 * Icons of the backup sets in the trees: one for file sets, one for database sets.
 */
class BackupSetIcons
{
    private static final ImageIcon fileSetIcon =
        new ImageIcon(BackupSetIcons.class.getResource("/image/ctrlBackup.gif"));
    private static final ImageIcon databaseSetIcon =
        new ImageIcon(BackupSetIcons.class.getResource("/image/database.gif"));

    static final ImageIcon getIcon(BackupSource backupSet)
    {
        return "FILE".equals(backupSet.getBackupType()) ? fileSetIcon : databaseSetIcon;
    }
}
