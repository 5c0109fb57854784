package unnamed;

/**
 * Told how far the download of the current file has come.
 */
public interface IOProgressListener
{
    public void callback(long delta, long position);

    public void started();

    public void finished();
}
