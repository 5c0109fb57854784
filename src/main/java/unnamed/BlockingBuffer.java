package unnamed;

/**
 * Queue between the block reader and writer threads; only put declares InterruptedException.
 */
public abstract interface BlockingBuffer
{
    public abstract void put(Object item)
        throws InterruptedException;

    public abstract Object take();

    public abstract void close();

    /**
     * Lets every blocked put return at once (the consumer has stopped).
     */
    public abstract void release();
}
