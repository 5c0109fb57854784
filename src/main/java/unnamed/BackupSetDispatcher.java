/*
 * Runs on a worker thread that drains a BlockingBuffer of UploadRequest objects, sends each with
 * retries and then calls finish on it. Two flags steer it: finished ends the outer loop after one
 * more drain, and quotaExceeded stops sending at once; both are set through the static accessors,
 * which also expose the sleeper used for every pause. Retry replies and exceptions lead to another
 * attempt; every other reply ends work on the request.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
Takes queued upload requests from a BlockingBuffer and sends them,
retrying on failure until the quota is exceeded or the retry limit is reached.
*/
public class BackupSetDispatcher implements Runnable
{
	private LogEventListener callback = new StatusListenerAdapter(this);
	private ObcRes messages = AppContext.getResources();
	private boolean quotaExceeded = false;
	private boolean finished = false;
	private Logger status = null;
	private FileList sleeper = new FileList();
	private BlockingBuffer queue;
	private UploadRequest pendingRequest = null;
	private UploadRequest currentRequest;
	
	public BackupSetDispatcher( Logger status, BlockingBuffer queue )
	{
		this.status = status;
		this.queue = queue;
		// Listening starts here, not when the thread runs, so an end signalled before the thread
		// has started is not missed.
		status.addLogListener( callback );
	}
	
	public final void run()
	{
		dispatch();
	}
	
	/**
	 * Synchronized on the dispatcher; each pass pauses 500, then takes requests until take returns
	 * null, and passes repeat until finished is set.
	 */
	private final synchronized void dispatch()
	{
		try
		{
			// The queue is drained at least once, even when the end came before this thread ran.
			do
			{
				sleeper.pause( 500L );
				if ( quotaExceeded ) break;
				while ( ( currentRequest = (UploadRequest) queue.take() ) != null )
				{
					// A request taken after the quota flag is set is returned from without being
					// sent or finished.
					if ( quotaExceeded ) return;
					sendRequest();
					currentRequest.finish();
				}
			}
			while ( !finished );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			String message = Thread.currentThread().getName() + " " + e.getMessage();
			status.logError( message );
			status.fireError( message );
			status.fireTerminated( message );
		}
		finally
		{
			// The listener added in the constructor is removed on every exit path.
			status.removeLogListener( callback );
		}
	}
	
	private final void sendRequest() throws Exception
	{
		// Example: failed attempts 1 to 72 each raise the count and pause 300000; the 73rd failure
		// brings it to 73 and throws, so a request gets at most 73 attempts.
		int totalRetryCount = 0;
		while ( true )
		{
			if ( quotaExceeded ) break;
			BufferedReader reader = null;
			try
			{
				InputStream inputStream = null;
				try
				{
					inputStream = currentRequest.send();
					
					reader = new BufferedReader( new InputStreamReader( inputStream ) );
					String response = reader.readLine();
					
					// Only the first line of the reply is compared, and only against these exact
					// strings.
					if ( "<Reply><OK/></Reply>".equals( response ) )
					{
						break;
					}
					else if ( "<Reply><QUOTA_EXCEEDED/></Reply>".equals( response ) )
					{
						quotaExceeded = true;
						String message = messages.getText( "BS_QUOTA_EXCEEDED" );
						status.logError( message );
						status.fireReply( "<Reply><QUOTA_EXCEEDED/></Reply>" );
						status.logReply( "<Reply><QUOTA_EXCEEDED/></Reply>" );
						break;
					}
					else if ( "<Reply><RETRY/></Reply>".equals( response ) )
					{
						// A retry reply does not break, so it passes through the same count and
						// pause as a failure.
						String message = messages.getFormatted1( "BS_RETRY_SENDING_BLOCK", new Long( 300L ) );
						status.logWarning( message );
					}
					else
                	{
                	    // An unrecognised reply is logged as an error and the request is given up
                	    // without retrying or throwing, so dispatch still calls finish on it.
                	    String errMsg = ReplyParser.parseErrorReply( response );
                	    status.logError( new Exception( errMsg ) );
                	    break;
                	}
				}
				finally
				{
					if ( inputStream != null ) inputStream.close();
					if ( reader != null ) reader.close();
				}
			}
			catch ( IOException e )
			{
				
				String message = messages.getFormatted2( "BS_RETRY_BLOCK", new Long( 300L ), e.getMessage() );
				status.logWarning( message );
			}
			catch ( Exception e )
			{
				String message = messages.getFormatted2( "BS_RETRY_BLOCK", new Long( 300L ), e.getMessage() );
				status.logWarning( message );
			}
			// A finished flag set during an attempt stops retrying, leaving dispatch to finish the
			// request.
			if ( finished ) break;
			totalRetryCount++;
			if ( totalRetryCount > 72L )
			{
			    Exception e = new Exception( "[BackupSetDispatcher.sendRequest] Maximum retry reached" );
				status.logError( e );
				throw e;
			}
			sleeper.pause( 300000L );
		}
	}

	// Static accessors for the dispatcher's state
	static final boolean setQuotaExceeded( BackupSetDispatcher dispatcher, boolean quotaExceeded )
	{
		dispatcher.quotaExceeded = quotaExceeded;
		return quotaExceeded;
	}

	static final FileList getSleeper( BackupSetDispatcher dispatcher )
	{
		return dispatcher.sleeper;
	}

	static final boolean setFinished( BackupSetDispatcher dispatcher, boolean finished )
	{
		dispatcher.finished = finished;
		return finished;
	}
	
}
