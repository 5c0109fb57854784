/*
 * Stores backup records and their data files under a backup set directory, in versions named by a
 * job or "Current", each with per-folder indexes that are opened and closed through a FileWorker
 * running on its own thread. writeEntry is the main path: it makes sure the records above an entry
 * exist (backupRevision), adds the new record to the index, moves any record it replaces into the
 * job's version (keepRevision), then streams the header and data to the record's file while
 * reporting progress. keepDeleted moves Current records missing from a run into that run's
 * version. Every index opened here is closed in a finally block, and the closing flag, set through
 * setClosing, stops the write in progress.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.CRC32;

class BackupSetFileSystem
{
    private static final String BELL_MARK =
        new StringBuffer(1).append('\07').toString();
    private static final String BELL_MARK_ALIAS = BELL_MARK;
    private static final String SEPARATOR = File.separator;

    private FileWorker worker;
    private File root;
    private Thread thread;
    /**
     * Set to true by setClosing; writeEntry resets it at the start of each call and checks it
     * before every read, so a stop request ends only the write in progress.
     */
    private boolean closing = false;
    /**
     * Running total of header and data bytes from every writeEntry call on this instance, shown in
     * the total status line; nothing here resets it.
     */
    private long bytesWritten = 0;

    public BackupSetFileSystem(String targetPath, String fullPath)
    {
    	// Uses five close retries; the directory is targetPath/files/fullPath, e.g. "/bk" and "42"
    	// give /bk/files/42.
    	this(getBackupSetDir(targetPath, fullPath), 5);
    }

    public BackupSetFileSystem(File dir, int closeRetries)
    {
        root = dir;
        worker = new FileWorker(this, closeRetries);
        // The worker thread starts at once, and its name includes the directory, e.g.
        // [Thread][BackupSetFileSystem][/bk/files/42].
        thread = new Thread(worker, new StringBuffer().append("[Thread][BackupSetFileSystem][").append(dir).
                             append("]").toString());
        thread.start();
    }

    public final void shutdown()
    {
        worker.shutdown();
    }

    public static final File getFilesDir(String path)
    {
        return new File(path, "files");
    }

    public static final File getBackupSetDir(String fullPath, String node)
    {
        File file = getFilesDir(fullPath);
        return new File(file, node);
    }

    /**
     * Adds a type "T" record with job k for childName to the index of version oldName, opened
     * under the name sanitizeName derives from childName, unless a matching record exists. When
     * that derived name is non-null the method first calls itself for it, so the whole chain of
     * derived names is recorded before childName; the record whose derived name is null gets
     * different constructor values.
     */
    public final void backupRevision(String oldName, String childName, String k)
        throws IOException
    {
        String newName = BackupRecord.sanitizeName(childName);
        BackupFileIndex index = openRecord(oldName, newName);
        try
        {
            // An early return still runs the finally block, so the "Current" step below happens
            // whether or not a record was added.
            if (index.hasMatchingEntry(childName, "T", k))
            {
                return;
            }

            if (newName == null)
            {
                BackupRecord info =
                    new BackupRecord("T", k, childName, "", 0L, "", true, "",
                                      1536L, 0L);
                index.addEntry(info);
            }
            else
            {
                backupRevision(oldName, newName, k);

                BackupRecord info =
                    new BackupRecord("T", k, childName, "", -1L, "", true, "", 0L,
                                      0L);
                index.addEntry(info);
            }
        }
        finally
        {
            try
            {
                // While the index is not yet pending, the same chain is also recorded in version
                // "Current"; setPending(true) after that call keeps later calls on this index from
                // repeating it.
                if (!index.isPending() && newName != null)
                {
                    backupRevision(oldName, newName, "Current");
                    index.setPending(true);
                }
            }
            finally
            {
                // Nested finally: the index is closed even when the "Current" call throws.
                closeRecord(index);
            }
        }
    }

    /**
     * Writes one entry under version oldName: info joins the index (any record it replaces goes to
     * info's job version), then info's header bytes and the bytes read from pchunkreader go to
     * info.getFile(), with progress and status lines sent to watdInv using messages from
     * childIndex. On a normal end the record is saved as complete with the reader's checksum; if
     * closing is set mid-write the file is deleted and the record is not marked complete.
     */
    public final void writeEntry(String oldName, String childName,
                                    BackupRecord info,
                                    BackupStream pchunkreader, Logger watdInv,
                                    ObcRes childIndex)
        throws IOException
    {
        closing = false;
        // The listener is added before any work and removed in the outer finally, so it is
        // registered only while this write runs.
        RequestListener requestlistener = new RequestListener(this);
        watdInv.addListener(requestlistener);

        try
        {
            String newName = BackupRecord.sanitizeName(childName);
            BackupFileIndex index = openRecord(oldName, newName);

            try
            {
                // Makes sure the records for the derived folder name exist, with info's job,
                // before the entry joins the index.
                backupRevision(oldName, newName, info.getJob());
                // addEntry returns the record info displaces; a displaced record is kept in the
                // job's version instead of being discarded.
                BackupRecord replaced = index.addEntry(info);
                if (replaced != null)
                {
                    keepRevision(replaced, info.getJob());
                }
                File file = info.getFile();
                File file1 = file.getParentFile();

                // If the directory cannot be made, the FileOutputStream below throws.
                if (file1 != null && !file1.exists())
                {
                    file1.mkdirs();
                }

                CRC32 crc32 = new CRC32();
                FileOutputStream stream = new FileOutputStream(file);
                OutputStream outputstream = new BufferedOutputStream(stream, 8192);
                long total = 0L;
                long written = 0L;
                // Progress is reported about every 1% of the original size: for 1,000,000 bytes
                // the step is 10,000, so with 8 KB reads an update comes every second read (16,384
                // >= 10,000). Below 100 bytes the step is 0 and every read reports.
                long charsRead = info.getOriginalSize() / 100L;
                long report = 0L;

                try
                {
                    byte header[] = info.toBytes();
                    total = 0L;
                    outputstream.write(header);
                    // total counts the header as well, and that total becomes the record's size.
                    total += header.length;
                    bytesWritten += header.length;

                    byte buffer[] = new byte[1024 * 8];
                    int count = 0;
                    Float fragment = new Float(0.0F);

                    watdInv.setProgress(fragment);

                    while( !closing && (count = pchunkreader.readBytes(buffer)) != -1 )
                    {
                        outputstream.write(buffer, 0, count);
                        total += count;
                        bytesWritten += count;
                        report += count;

                        // total equals count only on the first read when the header is empty;
                        // otherwise reads are skipped until report reaches the 1% step.
                        if( total != count && report < charsRead )
                        {
                            continue;
                        }

                        report = 0;
                        fragment = new Float(pchunkreader.getProgress());
                        watdInv.setProgress(fragment);

                        String s = childIndex.getMessageWithThreeArgs("BS_LOCAL_CURRENT_STATUS", childName,
                                                 ByteFormatUtil.formatBytes(total),
                                                 Long.toString(total));
                        watdInv.setCurrentStatus(s);

                        s = childIndex.getMessageWithTwoArgs("BS_LOCAL_TOTAL_STATUS",
                                           ByteFormatUtil.formatBytes(bytesWritten),
                                           Long.toString(bytesWritten));
                        watdInv.setTotalStatus(s);
                    }
                }
                finally
                {
                    // Closing in finally flushes the buffer and releases the file even when a read
                    // or write throws.
                    outputstream.close();
                }

                if (closing)
                {
                    // A stopped write leaves no file behind; the finally blocks still close the
                    // index and remove the listener.
                    file.delete();
                    return;
                }

                info.setChecksum(pchunkreader.getChecksum());
                info.setComplete(true);
                info.setSize(total);
                info.save();
                index.setDirty(true);
            }
            finally
            {
                closeRecord(index);
            }
        }
        finally
        {
            watdInv.removeListener(requestlistener);
        }
    }

    /**
     * Moves the file records of Current in folder dir (null for the top) and below whose paths are
     * not in paths, the files of this run, into the version of job, as deleted files.
     */
    public final void keepDeleted(String dir, Set paths, String job)
        throws IOException
    {
        BackupFileIndex index = openRecord("Current", dir);
        try
        {
            BackupRecord[] records = index.getEntries();
            Set folders = new HashSet();
            for (int i = 0; i < records.length; i++)
            {
                String path = records[i].getFullPath();
                // Type "T" records are folders: they stay in Current and are walked after this
                // loop, while any other record whose full path is not in paths is moved out.
                if (records[i].isTypeT())
                {
                    folders.add(path);
                }
                else if (!paths.contains(path))
                {
                    index.removeEntry(records[i]);
                    keepRevision(records[i], job);
                }
            }
            for (Iterator i = folders.iterator(); i.hasNext();)
            {
                // Each recursive call opens the index for that folder while this one is still
                // open; this one closes only after all of them return.
                keepDeleted((String) i.next(), paths, job);
            }
        }
        finally
        {
            closeRecord(index);
        }
    }

    /**
     * A record that leaves Current, replaced or deleted by job, goes with its data file into the
     * version of job, where BackupFileListBuilder finds it for the earlier versions. A record whose
     * data was never completed is dropped.
     */
    private final void keepRevision(BackupRecord old, String job)
        throws IOException
    {
        if (!old.isComplete())
        {
            return;
        }
        String dir = BackupRecord.sanitizeName(old.getFullPath());
        BackupFileIndex index = openRecord(job, dir);
        try
        {
            // Makes sure the chain of records for dir exists in the job's version, with the job as
            // their job value, before the record is added.
            backupRevision(job, dir, job);
            File data = old.getFile();
            index.addEntry(old);
            old.getFile().getParentFile().mkdirs();
            // data is the path read before addEntry; the rename target is what old.getFile() gives
            // after the record joins the job's index, and a failed rename throws with both paths.
            if (!data.renameTo(old.getFile()))
            {
                throw new IOException("Cannot move " + data + " to " + old.getFile());
            }
        }
        finally
        {
            closeRecord(index);
        }
    }

    /**
     * Each call is paired with closeRecord, which every caller here does in a finally block.
     */
    private final BackupFileIndex openRecord(String oldName, String collection)
        throws IOException
    {
        return worker.openIndex(oldName, collection);
    }

    private final void closeRecord(BackupFileIndex record)
    {
        worker.closeIndex(record);
    }

    /**
     * Names a data file after the CRC-32 of folderName in decimal: "D" adds .del, "C" adds .chk,
     * any other k adds nothing. A null or empty name gives -1, e.g. -1.del.
     */
    private final String buildFileName(String folderName, String k,
                                       String attemptNum)
    {
        if ("D".equals(k))
        {
            return new StringBuffer().append(Long.toString(crc32Of(folderName))).append(".del").
                toString();
        }
        else if ("C".equals(k))
        {
            return new StringBuffer().append(Long.toString(crc32Of(folderName))).append(".chk").
                toString();
        }
        else
        {
            return Long.toString(crc32Of(folderName));
        }
    }

    /**
     * Returns -1 for null or empty input, otherwise the CRC-32 of the UTF-8 bytes, a value from 0
     * to 4294967295, so -1 never equals a real checksum.
     */
    private final long crc32Of(String s)
    {
        long l = -1L;
        if (s == null || "".equals(s))
        {
            return l;
        }
        CRC32 localcrc32 = new CRC32();
        try
        {
            localcrc32.update(s.getBytes("UTF8"));
        }
        catch (UnsupportedEncodingException uee) { }
        l = localcrc32.getValue();
        return l;
    }

    /**
     * Turns the CRC-32 of folderName into four directory levels, one per byte from high to low,
     * each as 0x plus two lowercase hex digits. For -1 (null or empty name) every byte is 255,
     * giving 0xff/0xff/0xff/0xff with / as the separator.
     */
    private final String formatHex(String folderName)
    {
        StringBuffer sb = new StringBuffer(32);
        long l = crc32Of(folderName);
        long l1 = l >> 24 & 255L;
        long l2 = l >> 16 & 255L;
        long l3 = l >> 8 & 255L;
        long l4 = l & 255L;
        sb.append("0x");
        // Bytes below 16 get a leading zero, e.g. 0x0a rather than 0xa.
        if (l1 < 16L)
        {
            sb.append("0");
        }
        sb.append(Long.toHexString(l1));
        sb.append(SEPARATOR);
        sb.append("0x");
        if (l2 < 16L)
        {
            sb.append("0");
        }
        sb.append(Long.toHexString(l2));
        sb.append(SEPARATOR);
        sb.append("0x");
        if (l3 < 16L)
        {
            sb.append("0");
        }
        sb.append(Long.toHexString(l3));
        sb.append(SEPARATOR);
        sb.append("0x");
        if (l4 < 16L)
        {
            sb.append("0");
        }
        sb.append(Long.toHexString(l4));
        return sb.toString();
    }

    /**
     * These static accessors give other classes in the package access to an instance's private
     * helpers and fields.
     */
    static final String formatHexOf(BackupSetFileSystem backupset, String folderName)
    {
        return backupset.formatHex(folderName);
    }

    static final String buildFileNameOf(BackupSetFileSystem backupset, String folderName, String k, String attemptNum)
    {
        return backupset.buildFileName(folderName, k, attemptNum);
    }

    static final File getRootDir(BackupSetFileSystem backupsetfilesystem)
    {
        return backupsetfilesystem.root;
    }

    /**
     * Stops the write in progress before its next read; writeEntry then deletes the unfinished
     * file.
     */
    static final void setClosing(BackupSetFileSystem backupsetfilesystem)
    {
        backupsetfilesystem.closing = true;
    }
}
