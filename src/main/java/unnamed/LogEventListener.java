/*
 * Callback interface for backup logging: three methods receive info, warning and error messages,
 * and the others receive backup lifecycle changes and per-file start, completion and skip, each as
 * a LogEvent. An implementer must supply every method.
 */
package unnamed;

import java.util.EventListener;

public interface LogEventListener extends EventListener
{
	public void doLogInfo(LogEvent event);

	public void doLogWarn(LogEvent event);

	public void doLogError(LogEvent event);

	public void onBackupStarted(LogEvent event);

	public void onBackupSkipped(LogEvent event);

	public void onBackupFailed(LogEvent event);

	public void onBackupProgress(LogEvent event);

	public void onBackupWarned(LogEvent event);

	public void onBackupPaused(LogEvent event);

	public void onBackupResumed(LogEvent event);

	public void onBackupAborted(LogEvent event);

	public void onBackupSaved(LogEvent event);

	public void onBackupRetried(LogEvent event);

	public void doCompleted(LogEvent event);

	public void onBackupIdle(LogEvent event);

	public void onFileStarted(LogEvent event);

	public void onFileCompleted(LogEvent event);

	public void onFileSkipped(LogEvent event);

}
