package unnamed;

/**
 * The schedule dialog's type part for a set with one kind of backup: it adds no rows.
 */
public class SimpleBackupTypePanel extends LotusBackupTypeBase
{
	public SimpleBackupTypePanel(EventBroadcaster2 caster)
	{
		super(caster);
		finishLayout();
	}
}
