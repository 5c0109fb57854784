package unnamed;

/**
 * A record of a data file: it makes the empty records that rows are read into.
 */
public interface DataRecord
{
	public DataRecord newInstance();
}
