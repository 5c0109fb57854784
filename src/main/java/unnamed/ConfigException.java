/*
 * Checked configuration error whose message is the given error code or a fixed default.
 */
package unnamed;

public class ConfigException
    extends Exception
{
    public ConfigException()
    {
        super("unspecified error");
    }

    public ConfigException(String errorCode)
    {
        super(errorCode);
    }
}
