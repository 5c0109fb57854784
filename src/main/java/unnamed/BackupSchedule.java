package unnamed;

/**
 * The settings table that ServerSettings hands to the block-transfer service (getConfig). Nothing
 * reads it yet, so it holds no members.
 */
public class BackupSchedule
{
}
