package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.IOException;

/**
 * Builds the new, updated, deleted and moved file lists of local files.
 */

public class LocalFileListReport extends FileListComparer
{
   private ObcRes r = AppContext.getResources();

   private Logger logger;

   /**
    * The logger is kept here as well as being handed to the superclass, because compareFileLists
    * logs through this reference.
    */
   public LocalFileListReport(final BackupSource sourceRecord, final Logger logger) throws FileTableException
   {
      super(sourceRecord, logger);
      this.logger = logger;
   }

   /**
    * Builds the new, updated, deleted and moved file lists from the two file trees and logs the
    * totals unless the comparison was aborted.
    *
    * @param prevFileList
    *           the previous file tree.
    * @param currFileList
    *           the current file tree.
    * @throws IOException
    *            if a file IO error occurs.
    */
   public final void compareFileLists(BackupNode prevFileList, BackupNode currFileList) throws IOException
   {
      findNewFiles(prevFileList, currFileList);
      logger.log(r.getMessage("BS_EXTRA_LOCAL_GOT_NEW_FILES_LIST"));

      findUpdatedFiles(prevFileList, currFileList);
      logger.log(r.getMessage("BS_EXTRA_LOCAL_GOT_UPDATED_FILES_LIST"));

      findDeletedFiles(prevFileList, currFileList);
      logger.log(r.getMessage("BS_EXTRA_LOCAL_GOT_DELETED_FILES_LIST"));

      // This step runs after the new, updated and deleted lists are built, and it takes no file
      // trees.
      findMovedFilesByContent();
      logger.log(r.getMessage("BS_EXTRA_LOCAL_GOT_MOVED_FILES_LIST"));

      // The four progress messages above are logged even when the comparison is aborted. Only the
      // totals are skipped, so no counts from a partial comparison are reported.
      if (isAborted())
      {
         return;
      }

      // Each count is boxed with new Integer because formatMessage takes object arguments.
      String tmpString = r.formatMessage("BS_EXTRA_LOCAL_NEW_FILE_TOTAL", new Integer(getNewCount()));
      logger.log(tmpString);

      tmpString = r.formatMessage("BS_EXTRA_LOCAL_UPDATED_FILE_TOTAL", new Integer(getUpdatedCount()));
      logger.log(tmpString);

      tmpString = r.formatMessage("BS_EXTRA_LOCAL_DELETED_FILE_TOTAL", new Integer(getDeletedCount()));
      logger.log(tmpString);

      tmpString = r.formatMessage("BS_EXTRA_LOCAL_MOVED_FILE_TOTAL", new Integer(getMovedCount()));
      logger.log(tmpString);
   }

   /**
    * The list names are fixed, and each one ends in "Local".
    */
   public final String getNewFileListName()
   {
      return "NewFileListLocal";
   }

   public final String getUpdatedFileListName()
   {
      return "UpdatedFileListLocal";
   }

   public final String getDeletedFileListName()
   {
      return "DeletedFileListLocal";
   }

   public final String getMovedFileListName()
   {
      return "MovedFileListLocal";
   }

   public final String getUnchangedFileListName()
   {
      return "UnchangedFileListLocal";
   }
}
