/*
 * Watches a backup task's flag files on its own thread. It touches the running flag file at the
 * start and then on every 30th cycle, and sleeps 2000 ms per cycle through the task's sleeper.
 * Each cycle it stops if the task has finished or was asked to stop, or if the stop flag file is
 * locked; in that last case it first reads the stop reason. Both flag locks are released when the
 * loop ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class StatusFileWatcher extends Thread
{
    private final BaseBackupTask owner;

    StatusFileWatcher(BaseBackupTask owner)
    {
        this.owner = owner;
    }

    private final void readStatusFile()
    {
        try
        {
            File stopFile = BaseBackupTask.getFlagFiles(this.owner).getStopFlagFile();
            BufferedReader reader = new BufferedReader(new FileReader(stopFile));
            try
            {
              String reason = reader.readLine();

              // Only an exact first line of "SCHEDULER" counts as a scheduler stop; any other
              // text, or null for an empty file, is passed on as an ordinary stop reason.
              if ("SCHEDULER".equals(reason))
              {
                BaseBackupTask.getListener(this.owner).requestSchedulerStop(reason);
              }
              else
              {
                BaseBackupTask.getListener(this.owner).requestStop(reason);
              }
            }
            finally
            {
              reader.close();
            }
        }
        catch (IOException e)
        {
            // A stop file that cannot be read still stops the task, with an empty reason.
            BaseBackupTask.getListener(this.owner).requestStop("");
        }
    }

    public final void run()
    {
        try
        {
            TimedFileLock runningLock = new TimedFileLock(BaseBackupTask.getFlagFiles(this.owner).getRunningFlagFile());
            TimedFileLock stopLock = new TimedFileLock(BaseBackupTask.getFlagFiles(this.owner).getStopFlagFile());

            runningLock.touch();
            try
            {
              int i = 1;

              while (true)
              {
                // The finished check comes before the sleep and the stop checks after it, so a
                // finished task leaves without waiting 2000 ms.
                if (BaseBackupTask.isFinished(this.owner))
                {
                  break;
                }
                BaseBackupTask.getSleeper(this.owner).sleep(2000L);

                if (BaseBackupTask.isStopRequested(this.owner))
                {
                  break;
                }

                if (stopLock.isLocked())
                {
                  readStatusFile();
                  break;
                }

                // The running flag is touched on cycles 30, 60 and so on; the garbage-collection
                // request below goes out on cycles 15, 30 and so on.
                if (i % 30 == 0)
                {
                  runningLock.touch();
                }

                if (i % 15 == 0)
                {
                  System.gc();
                }

                i++;
              }
            }
            finally
            {
              runningLock.release();
              stopLock.release();
            }
        }
        catch (IOException e)
        {
            BaseBackupTask.getListener(this.owner).handleError(e);
        }
    }
}
