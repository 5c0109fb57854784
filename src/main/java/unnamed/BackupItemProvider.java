package unnamed;

/**
 * Marks the objects that hand items to a backup: a backup set and a file entry.
 */
public interface BackupItemProvider
{
}
