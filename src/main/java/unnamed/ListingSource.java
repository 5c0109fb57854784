package unnamed;

import java.util.Enumeration;

/**
 * A parsed XML element, as XmlDecoder reads it.
 */
public interface ListingSource
{
	/** The tag name. */
	String getHostName();

	/** The child nodes, each a ListingSource. */
	Enumeration getDatabaseNames();

	/** The text content. */
	String getUserName();

	/** The attribute names. */
	Enumeration getNames();

	/** The value of the named attribute. */
	String lookupValue(String name);
}
