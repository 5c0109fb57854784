/*
 * Forwards each key-released event to the input panel's onKeyReleased; presses and typed keys keep
 * KeyAdapter's empty handlers.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter extends KeyAdapter
{
  private InputPanel owner;

  KeyReleaseAdapter(InputPanel owner)
  {
    this.owner = owner;
  }

  public final void keyReleased(KeyEvent kevt)
  {
    owner.onKeyReleased(kevt);
  }
}
