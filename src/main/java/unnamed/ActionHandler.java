/*
 * Forwards every action event to the ControlPanel given at construction by calling its
 * performAction method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {

  private final ControlPanel panel;

  ActionHandler(ControlPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    panel.performAction();
  }
}
