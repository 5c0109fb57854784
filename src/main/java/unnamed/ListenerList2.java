/*
 * Event source that keeps listeners in insertion order; each fire wraps the object in one
 * BackupEventData and calls every listener from a snapshot array, so a listener added during
 * dispatch waits for the next event.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class ListenerList2 implements EventSource
{
    private LinkedList listeners = new LinkedList();

    public final void fireInserted(Object source)
    {
        BackupEventData eventdata = new BackupEventData(this, source);
        // Each listener is cast to JobEventListener, so only that type may be registered even
        // though addListener accepts any EventListener.
        Object listenerArray[] = listeners.toArray();
        for (int i = 0; i < listenerArray.length; i++)
        {
            ((JobEventListener) listenerArray[i]).onItemChanged(eventdata);
        }
    }

    public final void fireRemoved(Object source)
    {
        BackupEventData eventdata = new BackupEventData(this, source);
        Object listenerArray[] = listeners.toArray();
        for (int i = 0; i < listenerArray.length; i++)
        {
            ((JobEventListener) listenerArray[i]).onItemSelected(eventdata);
        }
    }

    public final void addListener(EventListener listener)
    {
        listeners.add(listener);
    }
}
