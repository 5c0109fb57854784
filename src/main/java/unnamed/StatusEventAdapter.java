/*
 * Log listener that calls OracleDatabaseScanner's static setAborted3 with true whenever a
 * progress, warning, pause or resume event arrives; the call takes no scanner instance.
 */
package unnamed;

class StatusEventAdapter extends LogListenerAdapter
{
    private final OracleDatabaseScanner owner;

    StatusEventAdapter(OracleDatabaseScanner owner)
    {
        this.owner = owner;
    }

    public final void onBackupProgress(LogEvent evt)
    {
        OracleDatabaseScanner.setAborted3(true);
    }

    public final void onBackupWarned(LogEvent evt)
    {
        OracleDatabaseScanner.setAborted3(true);
    }

    public final void onBackupPaused(LogEvent evt)
    {
        OracleDatabaseScanner.setAborted3(true);
    }

    public final void onBackupResumed(LogEvent evt)
    {
        OracleDatabaseScanner.setAborted3(true);
    }
}
