/*
 * Background thread that keeps a backup runner's running flag fresh and watches its stop flag
 * until the run is cancelled, finishes or is told to stop. Each pass waits 2000 ms on the runner's
 * source queue, then checks for a locked stop flag. On a locked stop flag, readStatusFile forwards
 * the flag file's first line to the runner's listener and the loop ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class ScheduleStatusWatcher
    extends Thread
{
    ScheduleStatusWatcher(BackupRunner owner)
    {
        this.owner = owner;
    }

    /**
     * A first line of SCHEDULER is logged as a scheduler entry and anything else as a status. An
     * empty file logs null, and an IOException logs an empty status.
     */
    private final void readStatusFile()
    {
        try
        {
            File stopFlagFlag = BackupRunner.getBackupSet(owner).getStopFlagFile();
            BufferedReader reader = new BufferedReader(new FileReader(stopFlagFlag));
            try
            {
                String status = reader.readLine();
                if("SCHEDULER".equals(status))
                    BackupRunner.getListener(owner).logScheduler(status);
                else
                    BackupRunner.getListener(owner).logStatus(status);
            }
            finally
            {
                reader.close();
            }
        }
        catch(IOException e)
        {
            BackupRunner.getListener(owner).logStatus("");
        }
    }

    public final void run()
    {
        try
        {
            TimedFileLock runFlag = new TimedFileLock(BackupRunner.getBackupSet(owner).getRunningFlagFile());
            TimedFileLock stopFlag = new TimedFileLock(BackupRunner.getBackupSet(owner).getStopFlagFile());
            // Touched once up front so the running flag is current before the first 2000 ms wait.
            runFlag.touch();
            try
            {
                int pulseCount = 1;
                do
                {
                    if(BackupRunner.isCancelled(owner))
                        break;
                    BackupRunner.getSourceQueue(owner).waitFor(2000L);
                    if(BackupRunner.isFinished(owner))
                        break;
                    if(stopFlag.isLocked())
                    {
                        readStatusFile();
                        break;
                    }
                    // The counter starts at 1, so the run flag is refreshed on passes 30, 60, 90
                    // and garbage collection is requested on passes 15, 30, 45.
                    if(pulseCount % 30 == 0)
                        runFlag.touch();
                    if(pulseCount % 15 == 0)
                        System.gc();
                    pulseCount++;
                } while(true);
            }
            finally
            {
                // Both locks are released on every exit from the loop, including when touch
                // throws.
                runFlag.release();
                stopFlag.release();
            }
        }
        catch(IOException e)
        {
            // The exception is recorded and its message is also logged on its own.
            BackupRunner.getListener(owner).logException(e);
            BackupRunner.getListener(owner).logMessage(e.getMessage());
        }
    }

    private final BackupRunner owner;
}
