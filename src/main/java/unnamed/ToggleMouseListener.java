package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener changing the press state of the {@link UnzipWizard}.
 */
class ToggleMouseListener extends MouseAdapter {
    private final UnzipWizard owner;

    /**
     * Keeps the wizard's buttonReleased flag in step with the mouse button.
     */
    ToggleMouseListener(UnzipWizard owner) {
        this.owner = owner;
    }

    public final void mousePressed(MouseEvent me) {
        owner.buttonReleased = false;
    }

    public final void mouseReleased(MouseEvent me) {
        owner.buttonReleased = true;
    }
}
