/*
 * Listens for log events and turns each one it handles into a stop of the given RequestGenerator.
 * Each of the five callbacks records a status on the generator through its static accessors, marks
 * it stopped, then releases its output queue, so the status and the flag are already set when the
 * queue is released.
 */
package unnamed;

class StopEventHandler extends LogListenerAdapter {

    private final RequestGenerator generator;

    StopEventHandler(RequestGenerator generator) {
        this.generator = generator;
    }

    @Override
    public final void onBackupResumed(LogEvent logEvent) {
        RequestGenerator.setStatus(generator, "BS_STOP_BY_SCHEDULER");
        RequestGenerator.setStopped(generator, true);
        RequestGenerator.getOutputQueue(generator).release();
    }

    @Override
    public final void onBackupWarned(LogEvent logEvent) {
        RequestGenerator.setStatus(generator, "BS_STOP_BY_USER");
        RequestGenerator.setStopped(generator, true);
        RequestGenerator.getOutputQueue(generator).release();
    }

    @Override
    public final void onBackupProgress(LogEvent logEvent) {
        // The status is the formatted message for the key with the event's text inserted, rather
        // than the bare key.
        RequestGenerator.setStatus(generator, RequestGenerator.getResources().formatMessage("BS_STOP_BY_SYSTEM_ERROR", logEvent.toString()));
        RequestGenerator.setStopped(generator, true);
        RequestGenerator.getOutputQueue(generator).release();
    }

    @Override
    public final void onBackupRetried(LogEvent logEvent) {
        // Here the event's own text becomes the status, with no message key.
        RequestGenerator.setStatus(generator, logEvent.toString());
        RequestGenerator.setStopped(generator, true);
        RequestGenerator.getOutputQueue(generator).release();
    }

    @Override
    public final void onBackupSaved(LogEvent logEvent) {
        RequestGenerator.setStatus(generator, "BS_STOP_BY_QUOTA_EXCEEDED");
        RequestGenerator.setStopped(generator, true);
        RequestGenerator.getOutputQueue(generator).release();
    }
}
