package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * A local backup set folder as BackupSetFileSystem writes it: one folder per backup version, and
 * in it the index and data files of each backed-up folder, in <version>/<the CRC-32 of the
 * folder's path as four hex levels>/index.
 */
public class BackupDirectory
{
    private final File root;

    public BackupDirectory(File root)
    {
        this.root = root;
    }

    /**
     * The records of folder dir ("" or null for the top) in the version; each record's status is
     * the version.
     */
    public final List listRecords(String version, String dir)
    {
        long crc = -1L;
        if (dir != null && !"".equals(dir))
        {
            java.util.zip.CRC32 c = new java.util.zip.CRC32();
            c.update(dir.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            crc = c.getValue();
        }
        File folder = new File(root, version);
        for (int shift = 24; shift >= 0; shift -= 8)
        {
            folder = new File(folder, String.format("0x%02x", Long.valueOf(crc >> shift & 255L)));
        }
        BackupFileIndex2 index = new BackupFileIndex2(this, new File(folder, BackupFileIndex.INDEX_NAME), version);
        List records = new ArrayList();
        for (Enumeration e = index.listEntries(null); e.hasMoreElements();)
        {
            records.add(e.nextElement());
        }
        return records;
    }
}
