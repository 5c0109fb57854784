/*
 * Decrypts the files of a backup set into a destination folder as a background task. The
 * constructor registers a progress listener on the status reporter, and run removes it in a
 * finally block. execute and run both call doDecrypt. doDecrypt first checks that the destination
 * is writable and then builds the restore tree. It then picks a root path and passes each record
 * to one shared DecryptRestoreTask. The record tree is closed afterwards on every exit path.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;

/**
 * <p>Title: DecryptCommand</p>
 */
public class DecryptCommand extends BackgroundTask
{
    private static ObcRes resources = AppContext.getResources();

    private boolean running = false;
    private StatusReporter status = null;
    private BackupSetInfo backupSet = null;
    private Dialog dialog = null;
    private String destination = null;
    private final String skipMessage = resources.getMessage("ONLINE_RESTORE_CMD_SKIP_MSG");;
    private final String startMessage = resources.getMessage("DECRYPT_MGR_START_MSG");
    private final String downloadMessage = resources.getMessage("DECRYPT_CMD_DOWNLOADING_FILELIST_MSG");
    private final String endMessage = resources.getMessage("DECRYPT_MGR_END_MSG");
    private final String noFilesMessage = resources.getMessage("NO_FILE_FOUND_CMD");
    private String decryptKey = null;

    /**
     * The constructor adds this listener to status, and only run removes it again, once doDecrypt
     * has returned or thrown.
     */
    private EventListener statusListener = new RestoreProgressTracker2(this);

    /**
     * <p>Constructor for DecryptCommand to decrypt backup file.</p>
     * @param appContext
     * @param backupSet
     * @param decryptKey
     * @param destination
     * @param status
     * @param dialog
     */
    public DecryptCommand(AppContext appContext, BackupSetInfo backupSet, String decryptKey, String destination, StatusReporter status, Dialog dialog)
    {
        super(appContext);
        this.backupSet = backupSet;
        this.status = status;
        this.destination = destination;
        this.decryptKey = decryptKey;
        status.addListener(statusListener);
        this.dialog = dialog;
    }

    /**
     * <p>Method execute</p>
     */
    public final void execute()
    {
        run();
    }

    /**
     * <p>Method run</p>
     */
    public final void run()
    {
        try
        {
            doDecrypt();
        }
        catch (Exception e)
        {
            // An exception that escapes doDecrypt is reported by its message alone, so no logEnd
            // entry follows the start entry.
            status.logMessage(e.getMessage());
        }
        finally
        {
            removeListener();
        }
    }

    /**
     * <p>Method doDecrypt</p>
     * @throws IOException
     */
    public final void doDecrypt() throws IOException
    {
        String rootPath = "";
        File file = new File(destination);
        status.logStart(this.startMessage);

        // don't continue if the destination can't be written to
        if (this.isWritable(file) == false)
        {
            String message = resources.formatMessage("UNWRITABLE_DIR",file.getAbsolutePath());
            status.logMessage(message);
            return;
        }

        status.logMessage(downloadMessage);

        // The builder gets its own new StatusReporter, so messages raised while the file list is
        // built do not go through status.
        BackupFileListBuilder builder = new BackupFileListBuilder(appContext, backupSet, new StatusReporter());

        // rootPath stays empty when destination is empty. With exactly one selected path and no
        // excluded paths, the root is that path's parent directory, or empty when that is null.
        // Otherwise a root is set only when the set has exactly one root path.
        if ("".equals(destination) == false)
        {
            if (backupSet.getSelectedPaths().size() == 1
                && backupSet.getExcludedPaths().size() == 0)
            {
                rootPath = FileUtil.getParentDirectory((String)backupSet.getSelectedPaths().get(0));
                if (rootPath == null)
                {
                    rootPath = "";
                }
            }
            else
            {
                ArrayList rootPaths = backupSet.getRootPaths();

                if(rootPaths.size() == 1)
                {
                    rootPath = (String)rootPaths.get(0);
                }
            }
        }

        ArchiveRecord rd = builder.buildRestoreTree();
        try
        {
            // An empty tree logs the no-files message and returns without logEnd. The finally
            // block still closes rd.
            if (rd.count() == 0)
            {
                status.logMessage(noFilesMessage);
                return;
            }

            try
            {
                // Failures while decrypting are logged here, and logEnd is still written
                // afterwards.
                decryptFiles(rd,rootPath,file,decryptKey,status, dialog);
            }
            catch (Exception e)
            {
                status.logMessage(e.getMessage());
            }

            status.logEnd(endMessage);
        }
        finally
        {
            rd.close();
        }
    }

    /**
     * <p>Method decryptFiles</p>
     * @param ht
     * @param rootPath
     * @param dest
     * @param decryptKey
     * @param status
     * @param dialog
     * @throws ApplicationException
     */
    public final void decryptFiles(ArchiveRecord ht, String rootPath, File dest, String decryptKey, StatusReporter status, Dialog dialog)
        throws ApplicationException
    {
        // Every record is restored from the backup set's directory into dest by the same
        // DecryptRestoreTask, in iterator order.
        BackupDirectory dir = new BackupDirectory(new File(backupSet.getDirectory()));

        // Now go restore the files
        DecryptRestoreTask restoreTask = new DecryptRestoreTask(rootPath, dest, decryptKey, status, dialog);

        for(Iterator iter = ht.iterator(); iter.hasNext();)
        {
            BackupFileRecord fe = (BackupFileRecord)iter.next();
            restoreTask.restoreFile(dir, fe.getStatus(), fe, dest);
        }
    }

    /**
     * Creates dest if needed (the mkdirs result is ignored) and writes one byte to Test.tmp inside
     * it. Any IOException, including failure to open the file, returns false. The probe file is
     * closed and deleted only if it was opened.
     */
    protected final boolean isWritable(File dest)
    {
        File testFile = new File(dest,"Test.tmp");
        try
        {
            OutputStream oos = null;
            // create the directory if it doesn't exist
            dest.mkdirs();

            try
            {
                oos = new FileOutputStream(testFile);
                oos.write(1);
                return true;
            }
            finally
            {
                if (oos != null)
                {
                    oos.close();
                    testFile.delete();
                }
            }
        }
        catch (IOException ioe)
        {
            return false;
        }
    }

    private final void removeListener()
    {
        status.removeListener(statusListener);
    }
}
