package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the toolbar buttons' action events on to the main frame's handleButtonAction.
 */
class ButtonHandler implements ActionListener
{
    private MainFrame owner;

    ButtonHandler(MainFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.handleButtonAction(e);
    }
}
