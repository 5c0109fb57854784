package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class ListenerList implements ListenerRegistry {

  private LinkedList listeners = new LinkedList();

  public ListenerList() {

  }

  /**
   * Iterates over a snapshot, so listeners added during dispatch are not called this round and
   * cause no ConcurrentModificationException. Every entry must implement EventHandler, or the cast
   * throws.
   */
  public final void fireAdded( Object payload ) {

    BackupEventData data = new BackupEventData( this, payload );
    Object[] array = listeners.toArray();
    for (int i = 0; i < array.length; i++)
      ( (EventHandler) array[i]).onAdded( data );
  }

  public final void fireRemoved( Object payload ) {

    BackupEventData data = new BackupEventData( this, payload );

    Object[] array = listeners.toArray();
    for (int i = 0; i < array.length; i++)
      ( (EventHandler) array[i]).onRemoved( data );
  }

  /**
   * Accepts any EventListener, but the fire methods cast each entry to EventHandler.
   */
  public final void addListener( EventListener listener ) {

    listeners.add(listener);
  }
}
