/*
 * When its button fires, it hides the confirmation dialog without capturing a choice, so the
 * result stays unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	private final ConfirmStartDialog dialog;
	CancelListener(ConfirmStartDialog dialog)
	{
		this.dialog = dialog;
	}
  public final void actionPerformed(ActionEvent e)
  {
  	dialog.closeDialog();
  }
}
