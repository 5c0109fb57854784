/*
 * Handles clicks for an OverwriteConfirmDialog's five buttons: the event source is compared by
 * identity against each button field of the owner, and the first match decides which owner method
 * runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
    private final OverwriteConfirmDialog owner;

    ToolbarActionListener(final OverwriteConfirmDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
        final Object o = e.getSource();
        if (o == owner.noButton) {
            owner.onCancel(e);
        } else {
            if (o == owner.yesToAllButton) {
                owner.confirmYes(e);
            } else {
                if (o == owner.yesButton) {
                    owner.confirmYesToAll(e);
                } else {
                    if (o == owner.noToAllButton) {
                        owner.confirmNo(e);
                    } else {
                        // A source matching none of the five buttons falls through every branch
                        // and nothing happens.
                        if (o == owner.cancelButton) {
                            owner.confirmNoToAll(e);
                        }
                    }
                }
            }
        }
    }
}
