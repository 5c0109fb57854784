/*
 * Declares the callbacks for backup events. Each implementer must supply the three log-level
 * methods, which take a LogEvent. The ten BackupEventData methods default to empty bodies, so any
 * event that is not overridden is silently ignored.
 */
package unnamed;

import java.util.EventListener;

public interface BackupEventListener extends EventListener {

    public void onInfo(LogEvent e);

    public void onError(LogEvent e);

    public void onDebug(LogEvent e);

    // The set tree's events (ListenerBroadcaster); a listener overrides those it needs.
    default void onAdded(BackupEventData e) {}

    default void onRemoved(BackupEventData e) {}

    default void onMessage(BackupEventData e) {}

    default void onChanged(BackupEventData e) {}

    default void onClosed(BackupEventData e) {}

    default void onOpened(BackupEventData e) {}

    default void onActivated(BackupEventData e) {}

    default void onDeactivated(BackupEventData e) {}

    default void onSelected(BackupEventData e) {}

    default void onUpdated(BackupEventData e) {}
}
