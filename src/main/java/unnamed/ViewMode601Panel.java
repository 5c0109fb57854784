package unnamed;

/**
 * View 601 of a backup set: its encryption settings.
 */
public class ViewMode601Panel extends EncryptSettingPanel
{
	public ViewMode601Panel(BackupSource bs)
	{
		super(bs);
	}
}
