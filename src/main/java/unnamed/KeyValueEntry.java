/*
 * A Map.Entry whose String key is fixed by the constructor and whose value can be replaced;
 * setValue returns the value it replaced.
 */
package unnamed;

import java.util.Map;

public abstract class KeyValueEntry implements Map.Entry
{

  private String key = "";
  private Object value = null;

  public KeyValueEntry( String s, Object o )
  {
     key = s;
     value = o;
  }

  public final Object getKey()
  {
    return key;
  } // getKey

  public final Object getValue()
  {
    return value;
  } // getValue

  public final Object setValue(Object newValue)
  {
    Object oldValue = value;
    value = newValue;
    return oldValue;
  } // setValue

}
