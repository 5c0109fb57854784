/*
 * Swing action with the given label that, when fired, deselects whatever node the panel's
 * selectAllMenu currently holds.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ControllerAction extends AbstractAction
{
    private final RestoreTreePanel controller;

    ControllerAction(RestoreTreePanel rtp, String s)
    {
        super(s);
        controller = rtp;
    }

    public final void actionPerformed(ActionEvent e)
    {
        controller.deselectNode(controller.selectAllMenu.getNode());
    }
}
