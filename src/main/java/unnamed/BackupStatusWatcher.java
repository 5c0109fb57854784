/*
 * Background thread that keeps a restore job's running flag fresh and watches its stop flag until
 * the job is cancelled, finishes or is told to stop. run loops on a 2000 ms pause from the job's
 * progress object. When the stop flag file becomes locked, it reads the file's first line through
 * readStatusFile, hands it to the job's logger and exits.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class BackupStatusWatcher
    extends Thread
{
    BackupStatusWatcher(RestoreJob target)
    {
        owner = target;
    }

    /**
     * Only the first line is read. An empty file yields null, which goes to logStatus. Any
     * IOException reports an empty status instead.
     */
    private final void readStatusFile()
    {
        try
        {
            File stopFlagFlag = RestoreJob.getProfile(owner).getStopFlagFile();
            BufferedReader reader = new BufferedReader(new FileReader(stopFlagFlag));
            try
            {
                String status = reader.readLine();
                if("SCHEDULER".equals(status))
                    RestoreJob.getLogger(owner).logScheduler(status);
                else
                    RestoreJob.getLogger(owner).logStatus(status);
            }
            finally
            {
                reader.close();
            }
        }
        catch(IOException e)
        {
            RestoreJob.getLogger(owner).logStatus("");
        }
    }

    public final void run()
    {
        try
        {
            TimedFileLock runFlag = new TimedFileLock(RestoreJob.getProfile(owner).getRunningFlagFile());
            TimedFileLock stopFlag = new TimedFileLock(RestoreJob.getProfile(owner).getStopFlagFile());
            // The flag is touched once before the loop so it is current from the start.
            runFlag.touch();
            try
            {
                int pulseCount = 1;
                do
                {
                    if(RestoreJob.isCancelled(owner))
                        break;
                    RestoreJob.getProgress(owner).pause(2000L);
                    if(RestoreJob.isFinished(owner))
                        break;
                    if(stopFlag.isLocked())
                    {
                        readStatusFile();
                        break;
                    }
                    // The counter starts at 1, so the run flag is refreshed on passes 30, 60, 90
                    // and a collection is requested on passes 15, 30, 45.
                    if(pulseCount % 30 == 0)
                        runFlag.touch();
                    if(pulseCount % 15 == 0)
                        System.gc();
                    pulseCount++;
                } while(true);
            }
            finally
            {
                // Both locks are released however the loop ends, including when touch throws.
                runFlag.release();
                stopFlag.release();
            }
        }
        catch(IOException e)
        {
            RestoreJob.getLogger(owner).logException(e);
        }
    }

    private final RestoreJob owner;
}
