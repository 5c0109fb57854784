/*
 * Menu action that, when fired, passes the node held by the owner's selectMenu to the owner's
 * selectNode.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeselectAction
    extends AbstractAction
{
    DeselectAction(RestoreTreePanel target, String elementName)
    {
        super(elementName);
        owner = target;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.selectNode(owner.selectMenu.getNode());
    }

    private final RestoreTreePanel owner;
}
