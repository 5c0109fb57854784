/*
 * Thread that starts a worker, waits for it to end, then blanks the owner's status label and marks
 * the owner completed. Any exception skips both final steps.
 */
package unnamed;

class WorkerWaiter
    extends Thread
{
    WorkerWaiter(TaskRunner owner, Thread worker)
    {
        this.owner = owner;
        this.worker = worker;
    }

    public final void run()
    {
        try
        {
            worker.start();
            worker.join();
            owner.statusLabel.setText(" ");
            owner.setCompleted(true);
        }
        catch(Exception e) { }
    }

    private final TaskRunner owner;
    private final Thread worker;
}
