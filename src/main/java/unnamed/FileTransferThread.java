/*
 * Runs UnzipWizard.unzip on its own thread, clearing the wizard's close and error flags and
 * marking it busy before the unzip, then restoring its state, input and stop button in a finally
 * block even if the unzip throws.
 */
package unnamed;

import java.io.File;

class FileTransferThread extends Thread
{
   private final UnzipWizard owner;
   private final File sourceFile;
   private final String targetPath;
      
   FileTransferThread(UnzipWizard argOwner, File argSource, String argTarget)
   {
      super();
   
      owner = argOwner;
      sourceFile = argSource;
      targetPath = argTarget;
   }
   
   public final void run()
   {
      owner.closeRequested = false;
      owner.busy = true;
      owner.errorOccurred = false;
      // The finally block restores lastState, so the wizard ends in finishedState unless lastState
      // is changed during the unzip.
      owner.lastState = UnzipWizard.finishedState;
      owner.stopButton.setEnabled(true);
      owner.setState(UnzipWizard.workingState);
            
      try
      {
         owner.unzip(sourceFile, new File(targetPath));
      }
      finally
      {
          owner.busy = false;
          owner.setState(owner.lastState);
          owner.setInputEnabled(true);
          owner.stopButton.setEnabled(false);
          
          // A close requested while busy runs only after the unzip ends and the wizard is
          // restored.
          if (owner.closeRequested)
          {
             owner.closeWizard();
          }
      }
   }
}
