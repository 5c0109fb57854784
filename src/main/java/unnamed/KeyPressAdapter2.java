/*
 * Forwards each key-pressed event from the component it listens to on to the owner's
 * handleKeyPressed; other key events are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyPressAdapter2 extends KeyAdapter
{
   private final KeyEventHandler owner ;  
   
   KeyPressAdapter2(KeyEventHandler owner)
   {
      this.owner = owner ; 
   }
   
   public final void keyPressed(KeyEvent event) 
   { 
      owner.handleKeyPressed(event) ; 
   }
}
