/*
 * A mutable int holder that starts at 0 and is read and set through getValue and setValue.
 */
package unnamed;

public class IntValueHolder
{
    int value = 0;
    public int getValue()
    {
        return this.value;
    }
    public void setValue(int value)
    {
        this.value = value;
    }
}
