package unnamed;

/**
 * Base of the items a backup set keeps in its schedule lists. The data type tells a database
 * set what a schedule backs up ("DATABASE", "LOG", ...); file sets leave it empty.
 */
public class BackupItem
{
	private String dataType;

	public BackupItem(String dataType)
	{
		this.dataType = (dataType == null) ? "" : dataType;
	}

	public final String getDataType()
	{
		return dataType;
	}
}
