/*
 * Thread that holds a job's running flag and polls its stop flag until the job is finished or
 * cancelled. When the stop flag is locked it reads the stop file's first line, turns it into a
 * scheduler log entry or a stop request, then exits.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class StatusFileMonitor extends Thread
{
    StatusFileMonitor(BackupJob4 owner)
    {
        this.owner = owner;
    }
    
    private final void readStatusLine() {
        try {
            File stopFile = BackupJob4.getBackupSet(owner).getStopFlagFile();
            BufferedReader r = new BufferedReader( new FileReader( stopFile ) );
            try {
                String statusLine = r.readLine();
                // Only the exact line "SCHEDULER" is logged; any other line, null from an empty
                // file included, becomes a stop request, and a read failure requests stop with "".
                if ( "SCHEDULER".equals( statusLine )) {
					BackupJob4.getReporter(owner).logScheduler( statusLine );
                } else {
                    BackupJob4.getReporter(owner).requestStop( statusLine );
                }
			} finally {
                r.close();
            }
		} catch( IOException e ) {
            BackupJob4.getReporter(owner).requestStop("");
        }		
	}
		
    public final void run() {
        try {
            TimedFileLock runningFlag = new TimedFileLock( BackupJob4.getBackupSet(owner).getRunningFlagFile() );
            TimedFileLock stopFlag = new TimedFileLock( BackupJob4.getBackupSet(owner).getStopFlagFile() );
            runningFlag.touch();
            try {
				// Passes count from 1: the running flag is touched every 30th pass and System.gc
				// runs every 15th, so both happen on pass 30.
				int loops = 1;
				while( !BackupJob4.isFinished(owner) ) {
					BackupJob4.getInputQueue(owner).pause( 2000 );
                    if ( BackupJob4.isCancelled(owner) ) break;
                    if( stopFlag.isLocked() )
                    {
                        readStatusLine();
                        break;
                    }
                    if ( loops % 30 == 0 )
					{
                        runningFlag.touch();
                    }
                    if ( loops % 15 == 0 )
					{
						System.gc();
                    }
                    loops++;
                }
			} finally {
                // Both flags are released however the loop ends, and lock failures are logged and
                // fired as errors.
                runningFlag.release();
                stopFlag.release();
            }
        } catch( IOException e ) {
			BackupJob4.getReporter(owner).logError( e );
            BackupJob4.getReporter(owner).fireError( e.getMessage() );
        }
    }
		
    private final BackupJob4 owner;
}
