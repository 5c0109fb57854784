/*
 * Forwards every action event it receives to the owning settings panel's onBrowseTempDir handler,
 * passing the event unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener
{
  private DeltaSettingsPanel owner;

  ActionDelegate( DeltaSettingsPanel parent )
  {
    owner = parent;
  }

  public final void actionPerformed( ActionEvent evt )
  {
    owner.onBrowseTempDir( evt );
  }

}
