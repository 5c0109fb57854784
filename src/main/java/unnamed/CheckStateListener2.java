package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens for check selection and deselection of components and passes the new state on to the toggle target.
 */

class CheckStateListener2 implements ItemListener {
  private final ToggleTarget target;

  // Constructor ................................................................

  /**
   * Creates a new listener.
   * 
   * @param t
   *          Toggle target.
   */

  CheckStateListener2(ToggleTarget t) {
    target = t;
  }

  // Implementing ItemListener ..................................................

  /**
   * Informs about a change.
   * 
   * @param e
   *          Associated event.
   */

  public final void itemStateChanged(ItemEvent e) {
    // Any change other than SELECTED, such as DESELECTED, clears the target's toggle state.
    if (e.getStateChange() == ItemEvent.SELECTED)
      target.setOptionsEnabled(true);
    else
      target.setOptionsEnabled(false);
  }
}
