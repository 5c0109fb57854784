/*
 * On progress, warned or resumed events, marks the owning DatabaseBackupBase as stopped and
 * destroys its external process if the worker thread is still alive; any other event keeps the
 * adapter's behaviour.
 */
package unnamed;

class ProcessStopHandler extends LogListenerAdapter {
    private final DatabaseBackupBase owner;

    ProcessStopHandler(final DatabaseBackupBase owner) {
        this.owner = owner;
    }

    public final void onBackupProgress(final LogEvent event) {
        DatabaseBackupBase.setStopped(owner, true);
        if (DatabaseBackupBase.getWorker(owner).isAlive()) {
            DatabaseBackupBase.getProcess(owner).destroy();
        }
    }

    public final void onBackupWarned(final LogEvent event) {
        DatabaseBackupBase.setStopped(owner, true);
        if (DatabaseBackupBase.getWorker(owner).isAlive()) {
            DatabaseBackupBase.getProcess(owner).destroy();
        }
    }

    public final void onBackupResumed(final LogEvent event) {
        DatabaseBackupBase.setStopped(owner, true);
        if (DatabaseBackupBase.getWorker(owner).isAlive()) {
            DatabaseBackupBase.getProcess(owner).destroy();
        }
    }
}
