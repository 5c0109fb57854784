/*
 * Swing action that, when fired, selects all nodes under the node held by the owner panel's
 * select-all menu.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionBinding extends AbstractAction
{
    private final RestoreTreePanel owner;

    ActionBinding(RestoreTreePanel owner, String actionText)
    {
        super(actionText);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        owner.selectAllNodes(owner.selectAllMenu.getNode());
    }
}
