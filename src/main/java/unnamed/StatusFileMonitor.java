package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class StatusFileMonitor extends Thread
{
    StatusFileMonitor(BackupRunner2 owner)
    {
        this.owner = owner;
    }
    
    private final void readStatusLine() {
        try {
            File stopFile = BackupRunner2.getSettings(owner).getStopFlagFile();
            BufferedReader r = new BufferedReader( new FileReader( stopFile ) );
            try {
                String statusLine = r.readLine();
                if ( "SCHEDULER".equals( statusLine )) {
					BackupRunner2.getLogger(owner).onSchedulerStop( statusLine );
                } else {
                    BackupRunner2.getLogger(owner).onStopRequest( statusLine );
                }
			} finally {
                r.close();
            }
		} catch( IOException e ) {
            BackupRunner2.getLogger(owner).onStopRequest("");
        }		
	}
		
    public final void run() {
        try {
            TimedFileLock runningFlag = new TimedFileLock( BackupRunner2.getSettings(owner).getRunningFlagFile() );
            TimedFileLock stopFlag = new TimedFileLock( BackupRunner2.getSettings(owner).getStopFlagFile() );
            runningFlag.touch();
            try {
				int loops = 1;
				while( !BackupRunner2.isFinished(owner) ) {
					BackupRunner2.getSleeper(owner).pause( 2000 );
                    if ( BackupRunner2.isStopped(owner) ) break;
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
                runningFlag.release();
                stopFlag.release();
            }
        } catch( IOException e ) {
			BackupRunner2.getLogger(owner).logError( e );
            BackupRunner2.getLogger(owner).fireError( e.getMessage() );
        }
    }
		
    private final BackupRunner2 owner;
}
