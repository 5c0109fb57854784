/*
 * Reads a file as an InputStream, on Windows NT through a native handle from WindowsUtil and
 * elsewhere through a FileInputStream, keeping a running position of bytes read and skipped. The
 * constructor, read, skip and close each branch on BackupFlags.isWindowsNT, so on NT only handle
 * is used and elsewhere only fileStream. The backup privilege is enabled once, when the class
 * loads.
 */
package unnamed;

import com.ahsay.afc.util.WindowsUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NamedSource extends InputStream
{
    private static WindowsUtil windowsUtil = null;

    private long handle;
    private FileInputStream fileStream = null;

    private String path;
    private long position = 0L;

    static {
        // Only NT creates windowsUtil, so other platforms never reach it.
        if (BackupFlags.isWindowsNT) {
            windowsUtil = new WindowsUtil();

            windowsUtil.enableBackupPrivilege();
        }
    }

    public final long getPosition() {
        return this.position;
    }

    public NamedSource(String file)
            throws FileNotFoundException
    {
        this.path = file;

        if (BackupFlags.isWindowsNT)
            this.handle = windowsUtil.openFile(file);
        else
            this.fileStream = new FileInputStream(file);
    }

    public final int read()
            throws IOException
    {
        // Masking with 0xFF maps a byte of -1 to 255, leaving -1 only for a read that returned no
        // bytes.
        byte[] b = new byte[1];
        int n = read(b, 0, 1);
        return n > 0 ? b[0] & 0xFF : -1;
    }

    public final int read(byte[] buffer)
            throws IOException
    {
        return read(buffer, 0, buffer.length);
    }

    public final long skip(long l)
            throws IOException
    {
        this.position += l;

        if (BackupFlags.isWindowsNT) {
            return windowsUtil.skip(this.handle, l);
        }

        return this.fileStream.skip(l);
    }

    public final int read(byte[] buffer, int offset, int length)
            throws IOException
    {
        int l = 0;

        if (BackupFlags.isWindowsNT)
        {
            l = windowsUtil.read(this.handle, buffer, offset, length);

            // On NT a zero-byte result for a non-empty request is reported as a lock error naming
            // the path.
            if (l == 0 && length > 0) {
                throw new IOException(new StringBuffer().append("[WinFileInputStream.read] File '").append(this.path).append("' is locked by another process.").toString());
            }
        }
        else
        {
            l = this.fileStream.read(buffer, offset, length);
        }

        this.position += l;

        return l;
    }

    public final void close()
            throws IOException
    {
        if (BackupFlags.isWindowsNT)
            windowsUtil.closeFile(this.handle);
        else
            this.fileStream.close();
    }
}
