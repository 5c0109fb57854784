/*
 * Forwards each focus-gained event to the main frame's focusGained; focus-lost events fall to
 * FocusAdapter's empty default.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHandler extends FocusAdapter
{
  private MainFrame owner;

  FocusHandler( MainFrame owner)
  {
    this.owner = owner;
  }

  public final void focusGained(FocusEvent e)
  {
    owner.focusGained(e);
  }
}
