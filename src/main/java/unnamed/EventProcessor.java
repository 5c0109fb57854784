/*
 * Callback contract that transforms compressed blocks and receives error and debug notices.
 */
package unnamed;

public abstract interface EventProcessor
{
    public abstract CompressedBlock process(CompressedBlock packet);

    public abstract void fireErrorEvent(Exception exception);

    public abstract void fireDebugEvent(String message);
}
