/*
 * Pair of name and value strings. toString returns the value rather than the name, and both fields
 * default to empty strings with the no-argument constructor.
 */
package unnamed;

public class NamedValue
{
    String name = "";
    String value = "";

    public NamedValue()
    {
    }

    public NamedValue(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public final String getName()
    {
        return name;
    }

    public final String getValue()
    {
        return value;
    }

    public final String toString()
    {
        return getValue();
    }
}
