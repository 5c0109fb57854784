package unnamed;

/**
 * The settings table that ServerSettings hands to the block-transfer service (getConfig): the
 * traffic limit of each direction (0 received, 1 sent) in bytes per second. No setting gives
 * one yet, so both are -1, no limit.
 */
public class BackupSchedule
{
	public final long getLimit(byte direction)
	{
		return -1;
	}
}
