/*
 * Counter that hands out consecutive ints from 1; its base stays 1.
 */
package unnamed;

class SequenceCounter2
{
    private int base;
    private int next;
    private final IxSessionBase owner;

    SequenceCounter2(IxSessionBase owner)
    {
        this.owner = owner;

        this.next = 1;
        this.base = 1;
    }

    /**
     * Synchronized, so concurrent callers each get a distinct value; the first call returns 1.
     */
    final synchronized int nextValue()
    {
        return this.next++;
    }

    final int getBase()
    {
        return this.base;
    }
}
