package unnamed;

/**
 * The one index of a tree file: by the name entries are filed under (part 0), kept in
 * <base>.nix beside the data file.
 */
class NameIndex implements NamedCount
{
	private final BackupTreeFile owner;

	NameIndex(BackupTreeFile owner)
	{
		this.owner = owner;
	}

	public final String getName()
	{
		return ".nix";
	}

	public final int getCount()
	{
		return 0;
	}
}
