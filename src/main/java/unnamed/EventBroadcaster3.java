/*
 * Sends added, removed and updated notifications to every registered listener, each wrapped in a
 * fresh BackupEventData whose source is this broadcaster. Listeners are kept in registration order
 * and there is no way to remove one.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventBroadcaster3 implements ListenerRegistry {
    private LinkedList listeners;

    public EventBroadcaster3() {
        this.listeners = new LinkedList();
    }

    public final void fireAdded(Object parameter) {
        EventHandler listener;
        BackupEventData eventData = new BackupEventData(this, parameter);
        // Iterating a toArray snapshot means a listener that registers another listener during
        // dispatch does not disturb this loop. The new one is only called from the next event.
        for (Object listenerObj : listeners.toArray()) {
            listener = (EventHandler) listenerObj;
            listener.onAdded(eventData);
        }
    }

    public final void fireRemoved(Object parameter) {
        EventHandler listener;
        BackupEventData eventData = new BackupEventData(this, parameter);
        for (Object listenerObj : listeners.toArray()) {
            listener = (EventHandler) listenerObj;
            listener.onRemoved(eventData);
        }
    }

    public final void fireUpdated(Object parameter) {
        EventHandler listener;
        BackupEventData eventData = new BackupEventData(this, parameter);
        for (Object listenerObj : listeners.toArray()) {
            listener = (EventHandler) listenerObj;
            listener.onUpdated(eventData);
        }
    }

    /**
     * Any EventListener is accepted, but the fire methods cast each one to EventHandler, so
     * anything else fails with a ClassCastException when an event is fired.
     */
    public final void addListener(EventListener listener) {
        listeners.add(listener);
    }
}
