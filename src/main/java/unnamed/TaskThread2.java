/*
 * Thread that, once started, runs BackupSetUtil.startOnlineJob for the profile and job it was
 * constructed with.
 */
package unnamed;

class TaskThread2
    extends Thread
{
    private final BackupSource profile;
    private final ActionTarget job;

    TaskThread2(BackupSource profile, ActionTarget job)
    {
        this.profile = profile;
        this.job = job;
    }

    public final void run()
    {
        BackupSetUtil.startOnlineJob(this.profile, this.job);
    }
}
