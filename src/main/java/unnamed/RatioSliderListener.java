/*
 * Passes each change event straight to the owning DeltaSettingsPanel through onRatioSliderChanged.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RatioSliderListener implements ChangeListener {
    private DeltaSettingsPanel owner;

    RatioSliderListener(DeltaSettingsPanel owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent ce) {
        owner.onRatioSliderChanged(ce);
    }
}
