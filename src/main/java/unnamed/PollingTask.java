/*
 * Polls a RestoreProgressTracker from its own runnable. It clears the stop time and refreshes the
 * status until the stop time becomes nonzero. It then refreshes once more and switches the view to
 * its finished state.
 */
package unnamed;

/**
 * Refreshes the tracker's status every 500 ms until a stop time is set.
 */
class PollingTask implements Runnable {
    private final RestoreProgressTracker owner;

    PollingTask(RestoreProgressTracker owner) {
        this.owner = owner;
    }

    public final void run() {
        // Clearing the stop time first keeps a value left by an earlier run from ending the loop
        // at once.
        RestoreProgressTracker.setStopTime(owner, 0L);
        while (RestoreProgressTracker.getStopTime(owner) == 0L) {
            try {
                Thread.sleep(500);
                owner.refreshStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.refreshStatus();
        RestoreProgressTracker.getView(owner).showState(RestoreProgressTracker.getView(owner).finishedState);
    }
}
