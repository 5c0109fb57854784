/*
 * Opens a ChooserOwner dialog whenever an action fires, owned by BrandResources.getMainHandler()
 * and given the view's chooserSettings and chooserSelection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogListener implements ActionListener {

  private final ProgressHandler view;

  ShowDialogListener(ProgressHandler view) {
    this.view = view;
  }

  public final void actionPerformed(ActionEvent e) {
    // The view's fields are read at click time, so changes made since construction are picked up.
    ChooserOwner dialog = new ChooserOwner(BrandResources.getMainHandler(),
        this.view.chooserSettings, this.view.chooserSelection);
    dialog.setVisible(true);
  }
}
