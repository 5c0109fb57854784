package unnamed;

/**
 * The hash of index keys.
 */
class HashUtil
{
	static final int hash(String key)
	{
		return key.hashCode();
	}
}
