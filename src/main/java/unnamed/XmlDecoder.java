package unnamed;

import java.util.Enumeration;

/**
 * Utility functions that can be applied to retrieve parts of an XmlFile for backupSet.
 */
public class XmlDecoder extends XmlBase
{
	/**
	 * Read the String field.
	 * 
	 * @param parsed
	 * @param field
	 * @return
	 * @throws XmlException
	 */
	public static final String getStringTag(ListingSource parsed, String field) throws XmlException
	{
		// In these helpers getHostName() holds the node's tag name, as getTagName shows.
		if (parsed == null || parsed.getHostName() == null) throw new XmlException(new StringBuffer("XmlDecoder.GetStringTag: ParsedXML is null for tag=")
				.append(field).toString());

		if (parsed.getHostName().compareTo(field) == 0)
		{
			Enumeration nodes = parsed.getDatabaseNames();

			// Only the first child's value is returned, and a tag with no children yields "".
			return nodes.hasMoreElements() ? ((ListingSource) nodes.nextElement()).getUserName() : "";
		}
		else
		{
			// A tag name that does not match throws, unlike getAttribute, which returns null for a
			// missing field.
			throw new XmlException(new StringBuffer("XmlDecoder.GetStringTag: ").append(field).append(" tag is missing").toString());
		}
	}

	/**
	 * Reads a field under the attributes.
	 * 
	 * @param parsed
	 * @param field
	 * @return
	 * @throws XmlException
	 */
	public static final String getAttribute(ListingSource parsed, String field) throws XmlException
	{
		if (parsed == null) throw new XmlException(new StringBuffer("XmlDecoder.GetAttribute: ParsedXML is null where getting attrib=").append(field)
				.toString());

		Enumeration names = parsed.getNames();

		while (names.hasMoreElements())
		{
			String nextField = (String) names.nextElement();

			// Matching is exact and case-sensitive, and the first matching name wins.
			if (nextField.compareTo(field) == 0) return parsed.lookupValue(nextField);
		}
		// An absent attribute yields null, not an exception.
		return null;
	}

	/**
	 * Sanity check to ensure that the tagname is the given one.
	 * 
	 * @param parsed
	 * @param field
	 * @throws XmlException
	 */
	public static final void checkTagName(ListingSource parsed, String field) throws XmlException
	{
		if (parsed == null) throw new XmlException(new StringBuffer("XmlDecoder.CheckTagName: ParsedXML is null where check Tag=").append(field).toString());

		if (parsed.getHostName().compareTo(field) != 0)
		{
			// An "Err" tag gets its own message, so an error reply can be told apart from a merely
			// wrong tag.
			if (parsed.getHostName().compareTo("Err") == 0) throw new XmlException("XmlDecode.CheckTagName: Error tag is encountered in XML document.");
			throw new XmlException(new StringBuffer("XmlDecode.CheckTagName: ").append(field).append(" tag is missing.").toString());
		}
	}

	/**
	 * Getter for the tagname.
	 * 
	 * @param parsed
	 * @return
	 * @throws XmlException
	 */
	public static final String getTagName(ListingSource parsed) throws XmlException
	{
		if (parsed == null) throw new XmlException("XmlDecoder.getTagName: ParsedXML is null");
		return parsed.getHostName();
	}

	/**
	 * Getter for the first child node.
	 * 
	 * @param parsed
	 * @return
	 */
	public static final ListingSource getFirstChild(ListingSource parsed)
	{
		// With no children, nextElement() throws NoSuchElementException. A null node throws
		// NullPointerException.
		return (ListingSource) parsed.getDatabaseNames().nextElement();
	}

	/**
	 * Getter for the list of children.
	 * 
	 * @param parsed
	 * @return
	 */
	public static final Enumeration getChildren(ListingSource parsed)
	{
		return parsed.getDatabaseNames();
	}
}
