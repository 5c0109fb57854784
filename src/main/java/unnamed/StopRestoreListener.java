/*
 * Restore listener that marks the owning online restore command cancelled when a stop-restore
 * event arrives.
 */
package unnamed;

class StopRestoreListener
    extends RestoreEventAdapter
{
    public final void doStopRestore(LogEvent evt)
    {
        owner.cancelled = true;
    }

    StopRestoreListener(OnlineRestoreCommand owner)
    {
        this.owner = owner;
    }

    private final OnlineRestoreCommand owner;
}
