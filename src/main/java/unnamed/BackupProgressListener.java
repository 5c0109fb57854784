package unnamed;

/**
 * Forwards job events to the handler; both calls ignore the event data.
 */
class BackupProgressListener
   implements JobEventListener
{
   private final ProgressHandler iAdaptee;

   BackupProgressListener(ProgressHandler paramProgressHandler)
   {
      iAdaptee = paramProgressHandler;
   }

   public final void onItemChanged(BackupEventData paramBackupEventData)
   {
      iAdaptee.handleItemChanged();
   }

   public final void onItemSelected(BackupEventData paramBackupEventData)
   {
      iAdaptee.handleItemSelected();
   }
}
