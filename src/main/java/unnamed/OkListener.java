/*
 * Action listener that calls applyInput on its CommandEditDialog for every event, without
 * inspecting the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    private final CommandEditDialog target;

    OkListener(CommandEditDialog target) {
        this.target = target;
    }

    public final void actionPerformed(ActionEvent event) {
        target.applyInput();
    }
}
