package unnamed;

/**
 * Generic data for writing to streams.
 */
public interface DataSource
{
    /**
     * A name attribute for the data source.
     */
    public String getName();

    /**
     * The byte array for the data.
     */
    public byte[] getBytes();

    /**
     * The data size attribute.
     */
    public int getSize();
}
