package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * The user's backup sets (BackupSource) with their encryption settings, and the account figures
 * the status bar shows: the quota and the time of the last backup. DescriptorSaver writes it and
 * reads it back.
 */
public class BackupDescriptor
{
	private ArrayList backupSets = new ArrayList();
	private MetadataStore settings = new MetadataStore();
	private String displayName = "";
	private long totalQuota = 0;
	private long freeQuota = 0;
	private long extraQuota = 0;
	private Date lastBackupDate = new Date(0);

	/**
	 * The live list: adding or removing here changes the descriptor.
	 */
	public final ArrayList getBackupSets()
	{
		return backupSets;
	}

	public final ArrayList getSetList()
	{
		return backupSets;
	}

	/**
	 * The live list too: a panel that keeps it sees the sets added or deleted later.
	 */
	public final ArrayList listBackupSets()
	{
		return backupSets;
	}

	public final BackupSource findBackupSet(String id)
	{
		for (int i = 0; id != null && i < backupSets.size(); i++)
		{
			BackupSource bs = (BackupSource)backupSets.get(i);
			if (id.equals(bs.getBackupSetId())) return bs;
		}
		return null;
	}

	public final MetadataStore getSettings()
	{
		return settings;
	}

	public final String getDisplayName()
	{
		return displayName;
	}

	public final void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public final long getTotalQuota()
	{
		return totalQuota;
	}

	public final void setTotalQuota(long totalQuota)
	{
		this.totalQuota = totalQuota;
	}

	public final long getFreeQuota()
	{
		return freeQuota;
	}

	public final void setFreeQuota(long freeQuota)
	{
		this.freeQuota = freeQuota;
	}

	public final long getExtraQuota()
	{
		return extraQuota;
	}

	public final void setExtraQuota(long extraQuota)
	{
		this.extraQuota = extraQuota;
	}

	public final Date getLastBackupDate()
	{
		return lastBackupDate;
	}

	public final void setLastBackupDate(Date lastBackupDate)
	{
		this.lastBackupDate = lastBackupDate;
	}
}
