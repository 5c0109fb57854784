/*
 * Broadcasts task events: each fire method wraps the given source in a LogEvent from this
 * dispatcher and calls one TaskListener2 callback on each listener returned by getListeners.
 */
package unnamed;

public class EventDispatcher3
    extends ListenerSupport
{
    public final void fireError(Object source)
    {
        LogEvent evt = new LogEvent(this, source);
        Object listeners[] = getListeners();
        // A null listener array counts as no listeners. An entry that is not a TaskListener2
        // throws ClassCastException and stops delivery to the rest.
        for(int i = 0; listeners != null && i < listeners.length; i++)
            ((TaskListener2)listeners[i]).doError(evt);
    }

    public final void fireStart(Object source)
    {
        LogEvent evt = new LogEvent(this, source);
        Object listeners[] = getListeners();
        for(int i = 0; listeners != null && i < listeners.length; i++)
            ((TaskListener2)listeners[i]).onStart(evt);
    }

    public final void fireFinish(Object source)
    {
        LogEvent evt = new LogEvent(this, source);
        Object listeners[] = getListeners();
        // Listeners receive this event through onPause.
        for(int i = 0; listeners != null && i < listeners.length; i++)
            ((TaskListener2)listeners[i]).onPause(evt);
    }

    public final void fireProgress(Object source)
    {
        LogEvent evt = new LogEvent(this, source);
        Object listeners[] = getListeners();
        for(int i = 0; listeners != null && i < listeners.length; i++)
            ((TaskListener2)listeners[i]).onResume(evt);
    }

    public final void fireWarning(Object source)
    {
        LogEvent evt = new LogEvent(this, source);
        Object listeners[] = getListeners();
        for(int i = 0; listeners != null && i < listeners.length; i++)
            ((TaskListener2)listeners[i]).onStop(evt);
    }
}
