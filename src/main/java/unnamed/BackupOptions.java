package unnamed;

/**
 * The default engine options of a new backup set.
 */
public class BackupOptions extends BackupEngine
{
}
