/*
 * Holds three strings fixed at construction; the constructor takes name, value, then label, and
 * only getters expose them.
 */
package unnamed;

public class NamedEntry
{
  private String label;
  private String name;
  private String value;

  public NamedEntry( String entryName, String entryValue, String entryLabel )
  {
    name = entryName;
    value = entryValue;
    label = entryLabel;
  }

  public final String getName()
  {
    return name;
  }

  public final String getValue()
  {
    return value;
  }

  public final String getLabel()
  {
    return label;
  }
}
