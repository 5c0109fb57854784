package unnamed;

/**
 * Command that requests the file list of a backup set.
 */
public class FileListCommand extends BaseFileListCommand
{
   private final static String fileListName = Constants.notesDir + "GetFileList." + "obc";

   public FileListCommand(String paramObserver, String paramString2, String paramString3, String paramString4, int paramInt, AppContext paramBackupContext)
   {
      super(paramObserver, paramString2, paramString3, paramString4, paramInt, paramBackupContext);
   }

   // returns the list file name for this command.
   public final String getRemotePath()
   {
      // The name is notesDir followed by "GetFileList.obc", then the suffix from the base class.
      return fileListName + buildQuery();
   }
}
