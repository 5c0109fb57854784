package unnamed;

/**
 * The options of a backup set's engine; BackupOptions is the one the new-set dialogs give.
 */
public class BackupEngine
{
}
