/*
 * Listener with two callbacks, each given a BackupEventData, one for selection and one for change.
 */
package unnamed;

import java.util.EventListener;

public interface JobEventListener extends EventListener
{  
    public abstract void onItemSelected(BackupEventData data);
   
    public abstract void onItemChanged(BackupEventData data);
}
