/*
 * Swing action that, when fired, asks the owning tree panel to select the node held by its
 * select-all popup.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionHandler3 extends AbstractAction
{
  private final TreePanel owner;

  ActionHandler3(TreePanel owner, String label)
  {
    super(label);
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent actionEvent)
  {
    owner.selectNode(owner.selectAllPopup.getNode());
  }
}
