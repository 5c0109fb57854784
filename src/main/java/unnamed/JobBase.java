package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * The restore of the Restore files dialog: an AbstractRestoreTask whose prompts open over the
 * dialog.
 */
public abstract class JobBase extends AbstractRestoreTask
{
    public JobBase(AppContext context, String url, String login, String password, String backupSetName,
                   RestoreProgress progress, Dialog parentDialog)
    {
        super(context, url, login, password, backupSetName, progress);
    }

    protected final void restoreData(String sessionId, String backupSetId, String version, String path,
                                     String transform, File target, Date date, String type) throws IOException
    {
        restoreBackup(sessionId, backupSetId, version, path, transform, target, date, type);
    }

    protected final void closeSession(String sessionId)
    {
        cleanupStamp(sessionId);
    }
}
