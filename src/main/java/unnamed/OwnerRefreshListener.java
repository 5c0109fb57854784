/*
 * Calls the panel's refreshState on every item change, both selection and deselection.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OwnerRefreshListener implements ItemListener
{
    private final SettingsPanel fs;

    OwnerRefreshListener(SettingsPanel fs) {
	this.fs = fs;
    }

    public final void itemStateChanged(ItemEvent e)
    {
		fs.refreshState();
    }
}
