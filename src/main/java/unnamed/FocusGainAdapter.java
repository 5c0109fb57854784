/*
 * Redirects focus: whenever the component it listens to gains focus, the owner's mainSplitPane is
 * asked to take the focus instead.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusGainAdapter extends FocusAdapter
{
   private final LogPanel owner ; 
   
   FocusGainAdapter(LogPanel owner)
   {
      this.owner = owner ; 
   }
   
   public final void focusGained(FocusEvent event) 
   {
      owner.mainSplitPane.requestFocus() ;  
   }    
}
