/*
 * Passes every item state change, whether selection or deselection, to the delta settings panel's
 * onMaxDeltaItemChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener
{
  private DeltaSettingsPanel owner;

  ItemChangeListener(DeltaSettingsPanel owner)
  {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    owner.onMaxDeltaItemChanged(e);
  }
}
