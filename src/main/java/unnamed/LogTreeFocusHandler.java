package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus reaching the panel is passed on to its tree.
 */
class LogTreeFocusHandler extends FocusAdapter
{
    private final LogTreePanel owner;

    LogTreeFocusHandler(LogTreePanel owner)
    {
        this.owner = owner;
    }

    public final void focusGained(FocusEvent event)
    {
        owner.tree.requestFocus();
    }
}
