/*
 * Menu listener that forwards only selection events to the owning MainFrame; deselect and cancel
 * events are ignored.
 */
package unnamed;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuHandler implements MenuListener
{

  private MainFrame owner;

    MenuHandler(MainFrame owner2){
      this.owner = owner2;
    }

  public final void menuSelected(MenuEvent e)
  {
    this.owner.menuSelected(e);
  }

  public final void menuDeselected(MenuEvent e) {
  }

  public final void menuCanceled(MenuEvent e) {
  }
}
