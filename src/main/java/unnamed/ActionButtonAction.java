/*
 * An action named by the given text; performing it passes the node held by the owner's
 * selectAllMenu to the owner's selectNode.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionButtonAction extends AbstractAction {
    private final RestoreTreePanel owner;

    ActionButtonAction(final RestoreTreePanel owner, final String action) {
        super(action);
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
        owner.selectNode(owner.selectAllMenu.getNode());
    }
}
