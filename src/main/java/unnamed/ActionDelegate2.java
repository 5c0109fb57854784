/*
 * Swing action that, when fired, makes the tree panel select whichever node its popup currently
 * refers to, ignoring the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionDelegate2 extends AbstractAction
    {
        // Class.............
        private final TreePanel panel;

        ActionDelegate2(TreePanel panelTreePanel, String panelName)
            {
                super(panelName);
                this.panel = panelTreePanel;
            }

        // Override.............
        public final void actionPerformed(ActionEvent event)
            {
                // The node is read from the popup at fire time, so the popup's latest target is
                // used.
                panel.selectNode(panel.selectPopup.getNode());
            }
    }
