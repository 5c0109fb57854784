package unnamed;

import java.util.Vector;

/**
 * Vector of NamedEntry items.
 */
public class NamedEntryList extends Vector
{
    public NamedEntryList(int capacity, int increment)
    {
        super(capacity, increment);
    }

    public final void addEntry(String name, String value, String label)
    {
        addElement(new NamedEntry(name, value, label));
    }

    public final NamedEntry getEntry(int i)
    {
        return (NamedEntry)elementAt(i);
    }
}
