package unnamed;

/**
 * Base of the XML helper classes (see XmlDecoder).
 */
public class XmlBase
{
}
