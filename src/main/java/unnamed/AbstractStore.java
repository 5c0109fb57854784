/*
 * Abstract base declaring lookup of a store object by class, loading from bytes, and a name.
 */
package unnamed;

public abstract class AbstractStore
{
    protected abstract StoreObject lookup(Class type);

    protected abstract void load(byte[] buf);

    protected abstract String getName();

}
