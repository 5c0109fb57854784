/*
 * Passes each window-closing event to the owner's handleClosing; other window events fall to
 * WindowAdapter's empty methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener2 extends WindowAdapter {
  private WindowOwner owner;
  
  WindowCloseListener2(WindowOwner owner) { this.owner = owner; }
  public final void windowClosing(WindowEvent event) { owner.handleClosing(event); } }
