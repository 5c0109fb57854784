package unnamed;

import java.util.EventListener;

/**
 * Receives backup log events split by level: info, error and debug.
 */
public interface BackupEventListener extends EventListener {

    public void onInfo(LogEvent e);

    public void onError(LogEvent e);

    public void onDebug(LogEvent e);
}
