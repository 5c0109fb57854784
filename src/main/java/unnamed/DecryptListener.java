package unnamed;

import java.util.EventListener;

/**
 * Receives the events of a StatusReporter: a stop request, a log line, and a change of the file
 * being decrypted or of the bytes done. The event's source is the StatusReporter.
 */
abstract class DecryptListener implements EventListener
{
    public void doStopDecrypt(LogEvent e)
    {
    }

    public void doLogMessage(LogEvent e)
    {
    }

    public void doProgress(LogEvent e)
    {
    }
}
