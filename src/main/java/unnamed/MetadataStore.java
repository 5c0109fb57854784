package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The encryption settings of the backup sets, by backup set id.
 */
public class MetadataStore
{
	private final LinkedHashMap map = new LinkedHashMap();

	public final synchronized EncryptionSettings findEncryptionSettings(String backupSetId)
	{
		return (EncryptionSettings)map.get(backupSetId);
	}

	public final synchronized void setEncryptionSettings(String backupSetId, EncryptionSettings settings)
	{
		if (settings == null)
			map.remove(backupSetId);
		else
			map.put(backupSetId, settings);
	}

	/**
	 * The entries (id to EncryptionSettings) in the order they were set.
	 */
	final synchronized Iterator entries()
	{
		return new LinkedHashMap(map).entrySet().iterator();
	}
}
