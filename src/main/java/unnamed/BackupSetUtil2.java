/*
 * Static lookups of backup sets in the host's backup descriptor; the id list, the name list and
 * the name check all derive from one call to getBackupSets.
 */
package unnamed;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Backup set access utility.
 */
public class BackupSetUtil2
{
	/**
	 * Cache for names.
	 */
	protected static NameCache cache = new NameCache();

	/**
	 * Returns true if a backup set has the given name.
	 * 
	 * @see #getBackupSetNames()
	 */
	public static final boolean containsBackupSetName(String name)
	{ 
		// A null name throws instead of returning false.
		if (name == null) throw new InvalidParameterException();
		// The name list is rebuilt on each call, so every check walks all backup sets.
		if (getBackupSetNames().contains(name)) { return true; } else { return false; }
	}

	public static final BackupSource getBackupSet(String id)
	{
		if (id == null) return null;
        BackupDescriptor cfg = BrandResources.getHostRef().getBackupDescriptor();
        // With no descriptor there are no backup sets, so this returns null and getBackupSets
        // returns an empty list.
        if (cfg == null) return null;
        return cfg.findBackupSet(id);
	}

	public static final ArrayList getBackupSets()
	{
        BackupDescriptor cfg = BrandResources.getHostRef().getBackupDescriptor();
        if (cfg == null) return new ArrayList();
		return cfg.listBackupSets();
	}

	public static final ArrayList getBackupSetPaths()
	{
		ArrayList a = getBackupSets();
		ArrayList b = new ArrayList();
		for (int i = 0; i < a.size(); i++)
		{
			// Ids are collected in the same order that getBackupSets returns the sets.
			b.add(((BackupSource) a.get(i)).getBackupSetId());
		}
		return b;
	}

	public static final ArrayList getBackupSetNames()
	{
		ArrayList a = getBackupSets();
		ArrayList b = new ArrayList();
		for (int i = 0; i < a.size(); i++)
		{
			b.add(((BackupSource) a.get(i)).getName());
		}
		return b;
	}

	public static final void clearCache(String filecachedir)
	{
		cache.clear(filecachedir);
	}
}
