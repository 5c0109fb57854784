package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener changing the press state of the {@link ActionTarget}.
 */
class PressStateMouseListener extends MouseAdapter {
    private final ActionTarget panel;

    /**
     * Tracks whether the mouse button is currently up on the target panel.
     */
    PressStateMouseListener(ActionTarget panel) {
        this.panel = panel;
    }

    public final void mousePressed(MouseEvent me) {
        panel.buttonReleased = false;
    }

    public final void mouseReleased(MouseEvent me) {
        panel.buttonReleased = true;
    }
}
