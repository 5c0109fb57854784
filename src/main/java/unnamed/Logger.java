package unnamed;

import java.util.EventListener;
import java.util.Vector;

/**
 * The event bus of one job. The job and its helpers report messages, status, stops and the end
 * through it, and each registered LogEventListener (log table, job log file, the job's own stop
 * listeners) receives them. Every job step names its calls a little differently; those names are
 * kept as one-line forms of the few events below.
 */
public class Logger
{
	private static final int INFO = 0, WARN = 1, ERROR = 2, STATUS = 3, END = 4, REPORT_INFO = 5,
		REPORT_WARN = 6, REPORT_ERROR = 7, STOP_USER = 8, STOP_SCHEDULER = 9, STOP_ERROR = 10,
		STOP_QUOTA = 11, GENERATED = 12;

	/** Writes the trace and detail lines to standard error when set (-Ddebug=true). */
	public static boolean debug = Boolean.getBoolean("debug");

	private final Vector listeners = new Vector();

	public Logger()
	{
	}

	// Listeners --------------------------------------------------------------------------------

	public final void addListener(EventListener l)
	{
		if (l != null && !listeners.contains(l)) listeners.add(l);
	}

	public final void removeListener(EventListener l)
	{
		listeners.remove(l);
	}

	public final void addLogListener(EventListener l) { addListener(l); }
	public final void setLogListener(EventListener l) { addListener(l); }
	public final void addProgressListener(EventListener l) { addListener(l); }
	public final void registerListener(EventListener l) { addListener(l); }
	public final void removeLogListener(EventListener l) { removeListener(l); }
	public final void removeProgressListener(EventListener l) { removeListener(l); }

	/**
	 * Sends one event to every LogEventListener registered now. A listener may remove itself
	 * while it is called, so a copy of the list is walked.
	 */
	private final void fire(int kind, Object data)
	{
		LogEvent e = new LogEvent(this, data);
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
		{
			if (!(all[i] instanceof LogEventListener)) continue;
			LogEventListener l = (LogEventListener) all[i];
			switch (kind)
			{
				case INFO: l.doLogInfo(e); break;
				case WARN: l.doLogWarn(e); break;
				case ERROR: l.doLogError(e); break;
				case STATUS: l.onBackupIdle(e); break;
				case END: l.doCompleted(e); break;
				case REPORT_INFO: l.onBackupStarted(e); break;
				case REPORT_WARN: l.onBackupSkipped(e); break;
				case REPORT_ERROR: l.onBackupFailed(e); break;
				case STOP_USER: l.onBackupWarned(e); break;
				case STOP_SCHEDULER: l.onBackupResumed(e); break;
				case STOP_ERROR: l.onBackupProgress(e); break;
				case STOP_QUOTA: l.onBackupSaved(e); break;
				case GENERATED: l.onBackupAborted(e); break;
			}
		}
	}

	// The events -------------------------------------------------------------------------------

	public final void info(String msg) { fire(INFO, msg); }
	public final void warn(String msg) { fire(WARN, msg); }
	public final void error(String msg) { fire(ERROR, msg); }

	/** An error whose event carries the exception; listeners log its message. */
	public final void error(Exception e)
	{
		trace(e);
		fire(ERROR, e);
	}

	/** The status line only (no log row). */
	public final void status(String msg) { fire(STATUS, msg); }

	/** The job's end, with its end status text. */
	public final void end(String msg) { fire(END, msg); }

	/** Messages for the server's copy of the job log. */
	public final void report(int level, String msg) { fire(REPORT_INFO + level, msg); }

	/** A stop asked for by the user. */
	public final void abort(String reason)
	{
		fire(STOP_USER, reason);
	}

	/** A stop asked for by the scheduler (the stop flag file says SCHEDULER). */
	public final void abortByScheduler(String reason)
	{
		fire(STOP_SCHEDULER, reason);
	}

	/** An error that ends the job: it is logged, then every step is asked to stop. */
	public final void fatal(String msg)
	{
		fire(ERROR, msg);
		fire(STOP_ERROR, msg);
	}

	/** The server's storage quota is used up: every step is asked to stop. */
	public final void quotaExceeded(String reply)
	{
		fire(STOP_QUOTA, reply);
	}

	/** The request generator has queued its last request. */
	public final void generated(String msg) { fire(GENERATED, msg); }

	/** A progress value (0 to 1) for the status line. */
	public final void progress(Float value) { fire(STATUS, value); }

	/** Debug output only. */
	public final void detail(String msg)
	{
		if (debug) System.err.println(msg);
	}

	public final void trace(Throwable t)
	{
		if (debug) t.printStackTrace();
	}

	// The names the callers use ----------------------------------------------------------------

	public final void log(String msg) { info(msg); }
	public final void logInfo(String msg) { info(msg); }
	public final void logMessage(String msg) { info(msg); }
	public final void logWarn(String msg) { warn(msg); }
	public final void logWarning(String msg) { warn(msg); }
	public final void logError(String msg) { error(msg); }
	public final void logError(Exception e) { error(e); }
	public final void logException(Exception e) { error(e); }
	public final void showMessage(String msg) { status(msg); }
	public final void showWarning(String msg) { status(msg); }
	public final void showError(String msg) { status(msg); }
	public final void showStatus(String msg) { status(msg); }
	public final void setStatus(String msg) { status(msg); }
	public final void logStatus(String msg) { status(msg); }
	public final void setCurrentStatus(String msg) { status(msg); }
	public final void setTotalStatus(String msg) { status(msg); }
	public final void setProgress(Float value) { progress(value); }
	public final void logEnd(String msg) { end(msg); }
	public final void logCompleted(String msg) { end(msg); }
	public final void logCompletion(String msg) { end(msg); }
	public final void logFinish(String msg) { end(msg); }
	public final void result(String msg) { end(msg); }
	public final void reportInfo(String msg) { report(0, msg); }
	public final void reportWarning(String msg) { report(1, msg); }
	public final void reportError(String msg) { report(2, msg); }
	public final void fireMessage(String msg) { status(msg); }
	public final void fireWarning(String msg) { status(msg); }
	public final void fireError(String msg) { status(msg); }
	public final void logFailure(String msg) { fatal(msg); }
	public final void logFatal(String msg) { fatal(msg); }
	public final void reportFatalError(String msg) { fatal(msg); }
	public final void fireTerminated(String msg) { fatal(msg); }
	public final void fireReply(String reply) { quotaExceeded(reply); }
	public final void fireStatus(String msg) { generated(msg); }
	public final void logScheduler(String reason) { abortByScheduler(reason); }
	public final void requestSchedulerStop(String reason) { abortByScheduler(reason); }
	public final void requestStop(String reason) { abort(reason); }
	public final void handleError(Exception e) { error(e); }
	public final void infoDetail(String msg) { detail(msg); }
	public final void warnDetail(String msg) { detail(msg); }
	public final void logDetail(String msg) { detail(msg); }
	public final void logErrorDetail(String msg) { detail(msg); }
	public final void logSummary(String msg) { detail(msg); }
	public final void setDetail(String msg) { detail(msg); }
	public final void printError(String msg) { detail(msg); }
	public final void addWarning(String msg) { detail(msg); }
	public final void addError(String msg) { detail(msg); }
	public final void printInfo(String msg) { detail(msg); }
	public final void logReply(String reply) { detail(reply); }
	public final void logTrace(String msg) { detail(msg); }
	public final void logTrace(Exception e) { trace(e); }
	public final void fireException(Exception e) { trace(e); }
}
