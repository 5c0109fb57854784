package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Base of the restores: downloads a stored file from the backup server (FetchFile) and turns it
 * back into the original bytes, undoing what the backup did: transform "0" is stored as it is,
 * any other was compressed and, for an encrypted set, then encrypted with the set's key.
 */
public abstract class AbstractRestoreTask
{
    protected AppContext context;
    protected String url;
    protected String login;
    protected String password;
    protected String backupSetName;
    protected RestoreProgress progress;

    /** Set to stop the restore before its next file. */
    public boolean cancelled = false;

    public AbstractRestoreTask(AppContext context, String url, String login, String password,
                               String backupSetName, RestoreProgress progress)
    {
        this.context = context;
        this.url = url;
        this.login = login;
        this.password = password;
        this.backupSetName = backupSetName;
        this.progress = progress;
    }

    /**
     * Writes the file path of set backupSetId, as stored in the version folder, into target and
     * gives it the time date. type is F (full file) or D (delta).
     */
    protected final void restoreBackup(String stamp, String backupSetId, String version, String path,
                                       String transform, File target, Date date, String type)
        throws IOException
    {
        FetchFileRequest request = new FetchFileRequest(login, password, backupSetId, version, path, 1, context);
        request.putString("TYPE", type);
        File dir = target.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        File tmp = new File(dir, "_restore.tmp");
        InputStream in = null;
        OutputStream out = null;
        try
        {
            try
            {
                in = request.send();
            }
            catch (IOException e)
            {
                // A refused or missing file fails only this file.
                throw new CodedException(e.getMessage() + ": " + path);
            }
            if (!"0".equals(transform))
            {
                EncryptionSettings settings = context.getMetadataStore().findEncryptionSettings(backupSetId);
                Cipher cipher = (settings == null) ? null : settings.getCipher(Cipher.DECRYPT_MODE);
                if (cipher != null) in = new CipherInputStream(in, cipher);
                in = new InflaterInputStream(in);
            }
            out = new FileOutputStream(tmp);
            IOProgressListener listener = progress.getListener();
            byte[] buf = new byte[8192];
            long position = 0;
            int n;
            while ((n = in.read(buf)) != -1)
            {
                if (cancelled) throw new RestoreException(AppContext.getResources().getString("USER_INTERRUPTED"));
                out.write(buf, 0, n);
                position += n;
                if (listener != null) listener.callback(n, position);
            }
            out.close();
            out = null;
            if ((target.exists() && !target.delete()) || !tmp.renameTo(target))
                throw new CodedException("Cannot write " + target.getAbsolutePath());
            setModifiedTime(target, date.getTime());
        }
        catch (java.security.GeneralSecurityException e)
        {
            throw new CodedException(e.getMessage() + ": " + path);
        }
        catch (java.util.zip.ZipException e)
        {
            throw new CodedException(e.getMessage() + ": " + path);
        }
        finally
        {
            if (out != null) out.close();
            if (in != null) in.close();
            request.finish();
            tmp.delete();
        }
    }

    /** Ends the restore stamp; the server keeps nothing for a restore, so there is nothing to free. */
    protected final void cleanupStamp(String stamp)
    {
    }

    protected final void setModifiedTime(File file, long time)
    {
        file.setLastModified(time);
    }

    /** Whether files can be written in dir, or in the folder it would be made in. */
    protected final boolean isWritableDir(File dir)
    {
        File existing = dir.getAbsoluteFile();
        while (existing != null && !existing.exists())
            existing = existing.getParentFile();
        return existing != null && existing.isDirectory() && existing.canWrite();
    }
}
