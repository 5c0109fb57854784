package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionHandler implements ActionListener
{
    private final LogTreePanel owner;

    ReloadActionHandler(LogTreePanel owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        owner.reload2();
    }
}
