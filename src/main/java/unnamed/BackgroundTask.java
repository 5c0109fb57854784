package unnamed;

/**
 * A task that runs on its own thread, for the application context it was made with.
 */
public abstract class BackgroundTask implements Runnable
{
    protected AppContext appContext;

    public BackgroundTask(AppContext appContext)
    {
        this.appContext = appContext;
    }
}
