package unnamed;

/**
 * Implementations map each ConnectPacket to a returned one and receive error and debug events.
 */
public abstract interface EventProcessor
{
    public abstract ConnectPacket process(ConnectPacket packet);

    public abstract void fireErrorEvent(Exception exception);

    public abstract void fireDebugEvent(String message);
}
