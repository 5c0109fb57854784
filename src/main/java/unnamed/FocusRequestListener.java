/*
 * Whenever the listened-to component gains focus, hands focus on to the owning panel's
 * tableController.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusRequestListener extends FocusAdapter {
  private final LogTablePanel owner;
  FocusRequestListener(LogTablePanel owner) { this.owner = owner; }
  public final void focusGained(FocusEvent event) { owner.tableController.requestFocus(); } }
