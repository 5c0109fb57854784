/*
 * Keeps listeners in insertion order and, on fire, wraps the payload with this source in a
 * BackupEventData and calls onEvent on each; every listener is cast to EventCallback then.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventBroadcaster2 implements EventSource {
    private LinkedList listeners;

    public EventBroadcaster2() {
        this.listeners = new LinkedList<>();
    }

    public final void fire(final Object t) {
        final BackupEventData ev = new BackupEventData(this, t);
        // Iterating over an array copy lets a listener be added during dispatch without disturbing
        // the loop.
        final Object[] list = this.listeners.toArray();
        for (int i = 0; i < list.length; ++i) {
            ((EventCallback) list[i]).onEvent(ev);
        }
    }

    public final void addListener(final EventListener l) {
        this.listeners.add(l);
    }
}
