/*
 * Background thread that keeps a client session's running flag fresh and watches its stop flag
 * until the session is cancelled, finishes or is told to stop. Each pass waits 2000 ms on the
 * session's source queue and then checks the stop lock. A locked stop flag makes readStatusFile
 * pass the file's first line to the session listener, and the loop ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class ExportStatusWatcher
    extends Thread
{
    ExportStatusWatcher(ClientSession owner)
    {
        this.owner = owner;
    }

    /**
     * A first line of SCHEDULER goes to logScheduler and anything else to logStatus. An empty file
     * passes null to logStatus, and an IOException passes an empty string.
     */
    private final void readStatusFile()
    {
        try
        {
            File stopFlagFlag = ClientSession.getBackupSet(owner).getStopFlagFile();
            BufferedReader reader = new BufferedReader(new FileReader(stopFlagFlag));
            try
            {
                String status = reader.readLine();
                if("SCHEDULER".equals(status))
                    ClientSession.getListener(owner).logScheduler(status);
                else
                    ClientSession.getListener(owner).logStatus(status);
            }
            finally
            {
                reader.close();
            }
        }
        catch(IOException e)
        {
            ClientSession.getListener(owner).logStatus("");
        }
    }

    public final void run()
    {
        try
        {
            TimedFileLock runningLock = new TimedFileLock(ClientSession.getBackupSet(owner).getRunningFlagFile());
            TimedFileLock stopLock = new TimedFileLock(ClientSession.getBackupSet(owner).getStopFlagFile());
            // The flag is refreshed before the first wait so it is not stale while the loop
            // starts.
            runningLock.touch();
            try
            {
                int count = 1;
                do
                {
                    if(ClientSession.isCancelled(owner))
                        break;
                    ClientSession.getSourceQueue(owner).waitFor(2000L);
                    if(ClientSession.isFinished(owner))
                        break;
                    if(stopLock.isLocked())
                    {
                        readStatusFile();
                        break;
                    }
                    // With the counter starting at 1, the run flag is refreshed on passes 30, 60
                    // and so on, and garbage collection is requested on passes 15, 30, 45.
                    if(count % 30 == 0)
                        runningLock.touch();
                    if(count % 15 == 0)
                        System.gc();
                    count++;
                } while(true);
            }
            finally
            {
                // The finally block releases both locks whether the loop breaks normally or touch
                // throws.
                runningLock.release();
                stopLock.release();
            }
        }
        catch(IOException e)
        {
            ClientSession.getListener(owner).logException(e);
        }
    }

    private final ClientSession owner;
}
