package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;
import java.util.zip.ZipInputStream;

/**
 * This class will perform the file comparison routines.
 */
public class FileListComparer
{
    //-------------------------------------------------------------------------
    // Private Variables

    /** Current backup session being processed. */
    private BackupSource session = null;

    /** Event object for logging interruptions. */
    private LogEventListener listener = new StateEventAdapter(this);

    /** Class to handle status messages. */
    private Logger progressReporter = null;

    //-------------------------------------------------------------------------
    // Statics

    /** Localization resources */
    private static ObcRes resources = AppContext.getResources();

    //-------------------------------------------------------------------------
    // Private Variables

    /** Flag to indicate whether to abort the process. */
    private boolean aborted = false;

    /** Flag to indicate whether to record the unchanged files list. */
    private boolean recordUnchanged = false;

    /** Counter for the total number of new files found. */
    private int newCount = 0;

    /** Counter for the total number of updated files found. */
    private int updatedCount = 0;

    /** Counter for the total number of deleted files found. */
    private int deletedCount = 0;

    /** Counter for the total number of moved files found. */
    private int movedCount = 0;

    /** Counter for the total number of unchanged files found. */
    private int unchangedCount = 0;

    /** List of files that were created. */
    private BackupTreeFile newFileList = null;

    /** List of files that were updated. */
    private BackupTreeFile updatedFileList = null;

    /** List of files that were deleted. */
    private BackupTreeFile deletedFileList = null;

    /** List of files that were moved. */
    private BackupTreeFile movedFileList = null;

    /** List of files that were unchanged. */
    private BackupTreeFile unchangedFileList = null;

    /** Counter used to monitor for garbage collection.. */
    private int gcCounter = 0;

    //-------------------------------------------------------------------------
    // Application Entry Methods

    /**
     * Constructor for the comparer.
     * @param session the objects used by the process.
     * @param progressReporter to show any messages
     */
    public FileListComparer(BackupSource session, Logger progressReporter) throws FileTableException
    {
        // A comparer serves one comparison. The counters and gcCounter are never reset, so a
        // second compareFileLists call adds to the first run's totals and tables.
        this.session = session;
        this.progressReporter = progressReporter;

        // The five tables are created here but are opened only by openFileLists. closeFileLists
        // closes them in the same order.
        newFileList = new BackupTreeFile(session.getIpcDirectory(), getNewFileListName(), new FileEntry2(), 12);
        updatedFileList = new BackupTreeFile(session.getIpcDirectory(), getUpdatedFileListName(), new FileEntry2(), 12);
        deletedFileList = new BackupTreeFile(session.getIpcDirectory(), getDeletedFileListName(), new FileEntry2(), 12);
        movedFileList = new BackupTreeFile(session.getIpcDirectory(), getMovedFileListName(), new FileEntry2(), 12);
        unchangedFileList = new BackupTreeFile(session.getIpcDirectory(), getUnchangedFileListName(), new FileEntry2(), 12);
    }

    /**
     * Sets whether unchanged files are recorded in the unchanged file table.
     * @param bRecord flag to indicate whether to record unchanged files.
     */
    public final void setRecordUnchanged(boolean bRecord)
    {
        // Only findUpdatedFiles reads this flag. When it is false, the unchanged table stays empty
        // and unchangedCount stays zero.
        recordUnchanged = bRecord;
    }

    /**
     * Gets the name of the new file table.
     * @return the name of the new file table.
     */
    public String getNewFileListName() { return("NewFileList"); }

    /**
     * Gets the name of the update file table.
     * @return the name of the update file table.
     */
    public String getUpdatedFileListName() { return("UpdatedFileList"); }

    /**
     * Gets the name of the deleted file table.
     * @return the name of the deleted file table.
     */
    public String getDeletedFileListName() { return("DeletedFileList"); }

    /**
     * Gets the name of the moved file table.
     * @return the name of the moved file table.
     */
    public String getMovedFileListName() { return("MovedFileList"); }

    /**
     * Gets the name of the unchanged file table.
     * @return the name of the unchanged file table.
     */
    public String getUnchangedFileListName() {  return("UnchangedFileList"); }

    /**
     * Opens all the BackupTreeFile objects for reading/writing.
     */
    public final synchronized void openFileLists() throws IOException
    {
        newFileList.open();
        updatedFileList.open();
        deletedFileList.open();
        movedFileList.open();
        unchangedFileList.open();
    }

    /**
     * Closes all the BackupTreeFile objects from reading/writing.
     */
    public final synchronized void closeFileLists() throws IOException
    {
        newFileList.close();
        updatedFileList.close();
        deletedFileList.close();
        movedFileList.close();
        unchangedFileList.close();
    }

    /**
     * Performs a comparison of the old file list with the current
     * file list and creates a new, updated, moved and deleted
     * file table.
     * @param oldTree the old source file tree to compare.
     * @param newTree the new source file tree to compare.
     */
    public void compareFileLists(BackupNode oldTree, BackupNode newTree) throws IOException
    {
        // The listener is registered for the whole comparison and removed in the finally block, so
        // it is attached only while compareFileLists runs.
        progressReporter.addListener(listener);

        try
        {
            progressReporter.logMessage(resources.getMessage("BS_GETTING_NEW_FILES_LIST"));
            // The order matters here. findMovedFiles pairs entries from the new and deleted
            // tables, so both must be filled before it runs.
            findNewFiles(oldTree, newTree);
            progressReporter.logMessage(resources.getMessage("BS_GOT_NEW_FILES_LIST"));

            progressReporter.logMessage(resources.getMessage("BS_GETTING_UPDATED_FILES_LIST"));
            // Updated files are those present in both trees, so this pass neither adds to nor
            // depends on the new table.
            findUpdatedFiles(oldTree, newTree);
            progressReporter.logMessage(resources.getMessage("BS_GOT_UPDATED_FILES_LIST"));

            progressReporter.logMessage(resources.getMessage("BS_GETTING_DELETED_FILES_LIST"));
            findDeletedFiles(oldTree, newTree);
            progressReporter.logMessage(resources.getMessage("BS_GOT_DELETED_FILES_LIST"));

            progressReporter.logMessage(resources.getMessage("BS_GETTING_MOVED_FILES_LIST"));
            // Each move found takes one entry out of both the new and deleted tables, so the
            // totals logged below already exclude moved files.
            findMovedFiles();
            progressReporter.logMessage(resources.getMessage("BS_GOT_MOVED_FILES_LIST"));

            // Totals are logged only for a run that was not aborted, since an abort leaves the
            // tables partly filled. The unchanged count is never logged here.
            if (!aborted)
            {
                String message = resources.formatMessage("BS_NEW_FILE_TOTAL", new Integer(newCount));
                progressReporter.logMessage(message);

                message = resources.formatMessage("BS_UPDATED_FILE_TOTAL", new Integer(updatedCount));
                progressReporter.logMessage(message);

                message = resources.formatMessage("BS_DELETED_FILE_TOTAL", new Integer(deletedCount));
                progressReporter.logMessage(message);

                message = resources.formatMessage("BS_MOVED_FILE_TOTAL", new Integer(movedCount));
                progressReporter.logMessage(message);
            }
        }
        finally
        {
            progressReporter.removeListener(listener);
        }
    }

    //-------------------------------------------------------------------------
    // Protected Methods

    /**
     * This method compares the new and old file trees and finds all the new files
     * that are in the new source tree but not the old tree.
     * @param oldTree the old source file tree to compare.
     * @param newTree the new source file tree to compare.
     */
    protected final void findNewFiles(BackupNode oldTree, BackupNode newTree) throws IOException
    {
        // The abort flag is checked once per directory, so an abort takes effect at the next
        // directory visited.
        if (aborted)
        {
            return;
        }

        // Have we scanned enough nodes to call garbage collection?
        if ((++gcCounter & 0x3f) == 0)
        {
            // (++gcCounter & 0x3f) is zero on every 64th call, for example at counts 64, 128 and
            // 192. All three tree walks share gcCounter, so the count runs across them.
            System.gc();
            System.runFinalization();
        }

        Collection newTreeSet = newTree.getChildren();
        Collection oldTreeSet = null;

        // The old children are fetched only when the old directory exists and the new one has
        // entries. A null oldTreeSet then means every entry below is new.
        if ((oldTree != null) && (!newTreeSet.isEmpty()))
        {
            oldTreeSet = oldTree.getChildren();
        }

        // newEntry is a new directory/file.
        for (Iterator entryIter = newTreeSet.iterator(); entryIter.hasNext();)
        {
            FileEntry newEntry = (FileEntry) entryIter.next();

            if (newEntry.isDirectory())
            {
                // Directories are matched by display name and only against old directories, so a
                // file and a directory with the same name never match each other.
                boolean isNew = true;

                // We most likely have a directory entry, so find a matching directory in the old
                // file set
                LocalFileTree newChild = new LocalFileTree(newTree.getLocation(), newEntry.getDisplayName());

                String newName = newEntry.getDisplayName();

                // No old tree found? Then it's all new and we need to read the directory.
                if (oldTreeSet == null)
                {
                    // Without an old tree, every file below this directory is recorded as new.
                    findNewFiles(null, newChild);
                }
                else
                {
                    for (Iterator oldIter = oldTreeSet.iterator(); oldIter.hasNext();)
                    {
                        FileEntry oldEntry = (FileEntry) oldIter.next();

                        // Keep searching until it's a directory.
                        if (!oldEntry.isDirectory())
                        {
                            continue;
                        }

                        // Now we get the old entry name and then compare the names.
                        String oldName = oldEntry.getDisplayName();

                        if (oldEntry.getDisplayName().equals(newName))
                        {
                            // They match, so let's start checking the directory.
                            isNew = false;
                            // The old side is walked through FilePathTree and the new side through
                            // LocalFileTree. All three walks use the same pairing.
                            BackupNode fso = new FilePathTree(oldTree.getLocation(), oldName);
                            findNewFiles(fso, newChild);
                            break;
                        }
                    }

                    if (isNew)
                    {
                        // A directory with no old counterpart is walked with a null old tree, so
                        // all of its files are added.
                        findNewFiles(null, newChild);
                    }
                }
            }
            else
            {
                // Might have a file - store it as a new file if that's the case.
                boolean isNew = true;
                // Files are matched on getFileName, while directories use getDisplayName.
                String newName = newEntry.getFileName();

                if (oldTreeSet == null)
                {
                    // Add the new file to the temporary list.
                    newFileList.addEntry(newName, newEntry.duplicate());
                    newCount++;
                }
                else
                {
                    // This is a linear search per file. A directory with 1,000 new and 1,000 old
                    // entries costs up to a million name comparisons.
                    for (Iterator oldIter = oldTreeSet.iterator(); oldIter.hasNext();)
                    {
                        FileEntry oldEntry = (FileEntry) oldIter.next();

                        // Keep searching until the entry is a file.
                        if (oldEntry.isFile() && oldEntry.getFileName().equals(newName))
                        {
                            isNew = false;
                            break;
                        }
                    }

                    // Not found in the old tree, so it's a new file.
                    if (isNew)
                    {
                        // Add the new file to the temporary list.
                        newFileList.addEntry(newName, newEntry.duplicate());
                        newCount++;
                    }
                }
            }
        }
    }

    /**
     * This method compares the new and old file trees and finds all the updated files
     * whose last modified time differs from the old tree.
     * @param oldTree the old source file tree to compare.
     * @param newTree the new source file tree to compare.
     */
    protected final void findUpdatedFiles(BackupNode oldTree, BackupNode newTree) throws IOException
    {
        if (aborted)
        {
            return;
        }

        // Have we scanned enough nodes to call garbage collection?
        if ((++gcCounter & 0x3f) == 0)
        {
            System.gc();
            System.runFinalization();
        }

        Collection newTreeSet = newTree.getChildren();
        Collection oldTreeSet = null;

        // A null oldTreeSet means the directory is absent from the old tree. Its files were
        // already counted by findNewFiles, so nothing is done for them here.
        if ((oldTree != null) && (!newTreeSet.isEmpty()))
        {
            oldTreeSet = oldTree.getChildren();
        }

        for (Iterator entryIter = newTreeSet.iterator(); entryIter.hasNext();)
        {
            FileEntry newEntry = (FileEntry) entryIter.next();

            if (newEntry.isDirectory())
            {
                // We most likely have a directory entry, so find a matching
                // directory in the tree.
                LocalFileTree newChild = new LocalFileTree(newTree.getLocation(), newEntry.getDisplayName());

                String newName = newEntry.getDisplayName();

                // New directories with no old match are skipped, along with all their contents.
                if (oldTreeSet != null)
                {
                    for (Iterator oldIter = oldTreeSet.iterator(); oldIter.hasNext();)
                    {
                        FileEntry oldEntry = (FileEntry) oldIter.next();

                        // Keep searching until it's a directory.
                        if (!oldEntry.isDirectory())
                        {
                            continue;
                        }

                        // Now we get the old entry name and then compare the names.
                        String oldName = oldEntry.getDisplayName();

                        if (oldEntry.getDisplayName().equals(newName))
                        {
                            // They match, so let's start checking the directory.
                            BackupNode fso = new FilePathTree(oldTree.getLocation(), oldName);
                            findUpdatedFiles(fso, newChild);
                            break;
                        }
                    }
                }
            }
            else
            {
                // Might have a file - store it as an updated file if that's the case.
                String newName = newEntry.getFileName();
                // Only the last modified time is compared. A size change with the same timestamp
                // counts as unchanged, and an older timestamp counts as updated just like a newer
                // one.
                long newModified = newEntry.getLastModified();

                if (oldTreeSet != null)
                {
                    for (Iterator oldIter = oldTreeSet.iterator(); oldIter.hasNext();)
                    {
                        FileEntry oldEntry = (FileEntry) oldIter.next();

                        // Keep searching until the entry is a file.
                        if (oldEntry.isFile() && oldEntry.getFileName().equals(newName))
                        {
                            long oldModified = oldEntry.getLastModified();

                            // Compare the last modified date.
                            if (newModified != oldModified)
                            {
                                // The updated entry takes the old entry's block, segment, position
                                // and count, so it keeps the stored location of the previous
                                // version while carrying the new metadata.
                                newEntry.setBlock(oldEntry.getBlock());
                                newEntry.setSegment(oldEntry.getSegment());
                                newEntry.setPosition(oldEntry.getPosition());
                                newEntry.setCount(oldEntry.getCount());

                                updatedFileList.addEntry(newName, newEntry.duplicate());
                                updatedCount++;
                            }
                            else if (recordUnchanged)
                            {
                                // The unchanged table stores the old entry, not the new one.
                                unchangedFileList.addEntry(newName, oldEntry.duplicate());
                                unchangedCount++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This method compares the old and new file trees and finds all the missing files
     * that are in the old source tree but not the new file tree.
     * @param oldTree the old source file tree to compare.
     * @param newTree the new source file tree to compare.
     */
    protected final void findDeletedFiles(BackupNode oldTree, BackupNode newTree) throws IOException
    {
        if (aborted)
        {
            return;
        }

        // Have we scanned enough nodes to call garbage collection?
        if ((++gcCounter & 0x3f) == 0)
        {
            System.gc();
            System.runFinalization();
        }

        // Unlike the other walks, oldTree must not be null here. newTree may be null to mark a
        // whole subtree as gone.
        Collection oldTreeSet = oldTree.getChildren();
        Collection newTreeSet = null;

        if ((newTree != null) && (!oldTreeSet.isEmpty()))
        {
            newTreeSet = newTree.getChildren();
        }

        // oldEntry is presumably an old entry which we use to compare to the new tree.
        for (Iterator oldIter = oldTreeSet.iterator(); oldIter.hasNext();)
        {
            FileEntry oldEntry = (FileEntry) oldIter.next();

            if (oldEntry.isDirectory())
            {
                // We most likely have a directory entry, so find a matching directory in the other
                // file set
                boolean isFound = false;
                BackupNode oldChild = new FilePathTree(oldTree.getLocation(), oldEntry.getDisplayName());

                String oldName = oldEntry.getDisplayName();

                if (newTreeSet == null)
                {
                    // Check whether we have an empty network path drive.
                    File oldFile = new File(oldName);
                    // A path counts as selected if it is selected itself, has a selected child, or
                    // matches the session filter.
                    boolean isSelection
                        = session.isSelected(oldName)
                            || session.hasSelectedChild(oldName)
                            || session.matchesFilter(oldFile);

                    // A selected network share or volume root that does not exist is reported with
                    // a logged and shown warning rather than recorded as deleted. The loop then
                    // moves on to the next entry without walking it.
                    if (isSelection
                         && isNetworkPathRoot(oldName)
                         && (!oldFile.exists()))
                    {
                        String message = resources.formatMessage("BS_SKIPPING_EMPTY_NETWORK_DRIVE", oldName);
                        progressReporter.logWarning(message);
                        progressReporter.showWarning(message);

                        // Skip if its a selected network path and it doesn't exist.
                        continue;
                    }
                    // Every file below an old directory with no new counterpart is recorded as
                    // deleted.
                    findDeletedFiles(oldChild, null);
                }
                else
                {
                    for (Iterator newIter = newTreeSet.iterator(); newIter.hasNext();)
                    {
                        FileEntry newEntry = (FileEntry) newIter.next();

                        // Keep searching until it's a directory.
                        if (!newEntry.isDirectory())
                        {
                            continue;
                        }

                        // Now we get the new entry name and then compare the names.
                        String newName = newEntry.getDisplayName();

                        if (oldEntry.getDisplayName().equals(newName))
                        {
                            // They match, so let's start checking the directory.
                            isFound = true;
                            BackupNode newChild = new LocalFileTree(newTree.getLocation(), newName);
                            findDeletedFiles(oldChild, newChild);
                            break;
                        }
                    }

                    if (!isFound)
                    {
                        // Check whether we have an empty network path drive.
                        File oldFile = new File(oldName);
                        boolean isSelection
                            = session.isSelected(oldName)
                                || session.hasSelectedChild(oldName)
                                || session.matchesFilter(oldFile);

                        // This is the same unreachable-share check used when the whole new
                        // directory is missing.
                        if (isSelection
                             && isNetworkPathRoot(oldName)
                             && (!oldFile.exists()))
                        {
                            String message = resources.formatMessage("BS_SKIPPING_EMPTY_NETWORK_DRIVE", oldName);
                            progressReporter.logWarning(message);
                            progressReporter.showWarning(message);

                            // Skip if its a selected network path and it doesn't exist.
                            continue;
                        }
                        findDeletedFiles(oldChild, null);
                    }
                }
            }
            else
            {
                // Presumably we have an old file, so try and find whether it's in the
                // new list.
                String oldName = oldEntry.getFileName();

                if (newTreeSet == null)
                {
                    // Add the deleted file to the temporary list.
                    deletedFileList.addEntry(oldName, oldEntry.duplicate());
                    deletedCount++;
                }
                else
                {
                    boolean isFound = false;

                    for (Iterator newIter = newTreeSet.iterator(); newIter.hasNext();)
                    {
                        FileEntry newEntry = (FileEntry) newIter.next();

                        // Keep searching until the entry is a file.
                        if (newEntry.isFile() && newEntry.getFileName().equals(oldName))
                        {
                            // Got a match.
                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound)
                    {
                        // Add the deleted file to the temporary list.
                        deletedFileList.addEntry(oldName, oldEntry.duplicate());
                        deletedCount++;
                    }
                }
            }
        }
    }

    /**
     * This method compares the new and deleted file lists
     * and finds all the moved files that are different between the
     * two lists.
     */
    protected final void findMovedFiles() throws IOException
    {
        try
        {
            // The outer loop runs over the smaller of the new and deleted tables and looks up
            // candidates by name in the other. For example, with 3 new and 500 deleted entries,
            // only the 3 new ones are iterated. With equal counts, the deleted table is iterated.
            if (newCount < deletedCount)
            {
                for (Iterator newEntryIter = newFileList.iterator(); newEntryIter.hasNext();)
                {
                    if (aborted)
                    {
                        return;
                    }

                    // Have we scanned enough nodes to run garbage collection?
                    if ((++gcCounter & 0x7f) == 0)
                    {
                        // (++gcCounter & 0x7f) is zero every 128 entries, counting on from the
                        // value the tree walks left behind.
                        System.gc();
                        System.runFinalization();
                    }

                    FileEntry newEntry = (FileEntry) newEntryIter.next();

                    String newName = newEntry.getFileName();
                    long newLength = newEntry.getLength();

                    // A deleted entry is a candidate only if it has the same file name and the
                    // same last modified time.
                    for (Iterator deletedEntryIter = deletedFileList.findByName(newName).iterator();
                        deletedEntryIter.hasNext();)
                    {
                        if (aborted)
                        {
                            return;
                        }

                        FileEntry deletedEntry = (FileEntry) deletedEntryIter.next();

                        // Have we found an entry that matches the new entry name?
                        if (newEntry.getLastModified() == deletedEntry.getLastModified())
                        {
                            // The break after this try is reached only on a match, so each new
                            // entry pairs with at most one deleted entry. A checksum mismatch
                            // continues, and any exception skips that candidate.
                            try
                            {
                                // The stream is opened on the new file with the deleted entry's
                                // count and the new length. It is drained only to learn its
                                // checksum.
                                String count = deletedEntry.getCount();
                                BackupStream stream
                                    = session.openFileStream(newEntry.getDisplayName(), count, newLength);

                                try
                                {
                                    byte[] inputBytes = new byte[2048];
                                    int numRead = 0;

                                    while ((numRead = stream.readBytes(inputBytes)) != -1);

                                    // The pair counts as a move only when the checksum of the drained
                                    // stream equals the deleted entry's index.
                                    if (deletedEntry.getIndex() == stream.getChecksum())
                                    {
                                        // We have a potential moved file entry, so add it
                                        // to the moved list and flag the deleted and new
                                        // entries for delete later.
                                        FileEntry movedEntry = deletedEntry.duplicate();
                                        // The moved entry keeps the deleted entry's data and
                                        // records the new display name as its remark.
                                        movedEntry.setRemark(newEntry.getDisplayName());
                                        movedFileList.addEntry(newName, movedEntry);
                                        movedCount++;

                                        // Remove the duplicate entries
                                        deletedFileList.removeEntry(deletedEntry);
                                        // Each move removes one entry from each table, keeping the
                                        // counters in step with the table contents.
                                        deletedCount--;
                                        newFileList.removeEntry(newEntry);
                                        newCount--;
                                    }
                                    else
                                    {
                                        // No match, so try the next entry.
                                        continue;
                                    }
                                }
                                finally
                                {
                                    stream.closeStream();
                                }

                                // Stop trying now.
                                break;
                            }
                            catch (Exception e)
                            {
                                // The file could not be read, so try the next entry.
                            }
                        }
                    }
                }
            }
            else
            {
                // This uses the same matching as above with the roles swapped.
                for (Iterator deletedEntryIter = deletedFileList.iterator(); deletedEntryIter.hasNext();)
                {
                    if (aborted)
                    {
                        return;
                    }

                    // Have we scanned enough nodes to run garbage collection?
                    if ((++gcCounter & 0x7f) == 0)
                    {
                        System.gc();
                        System.runFinalization();
                    }

                    FileEntry deletedEntry = (FileEntry) deletedEntryIter.next();

                    String deletedName = deletedEntry.getFileName();

                    for (Iterator newEntryIter = newFileList.findByName(deletedName).iterator();
                        newEntryIter.hasNext();)
                    {
                        if (aborted)
                        {
                            return;
                        }

                        FileEntry newEntry = (FileEntry) newEntryIter.next();

                        // Have we found an entry that matches the deleted entry name?
                        if (deletedEntry.getLastModified() == newEntry.getLastModified())
                        {
                            // Here the stream is opened on the new entry's display name, not its
                            // file name.
                            String newName = newEntry.getDisplayName();
                            long newLength = newEntry.getLength();

                            try
                            {
                                String count = deletedEntry.getCount();
                                BackupStream stream
                                    = session.openFileStream(newName, count, newLength);

                                try
                                {
                                    byte[] inputBytes = new byte[2048];
                                    int numRead = 0;

                                    while ((numRead = stream.readBytes(inputBytes)) != -1);

                                    if (deletedEntry.getIndex() == stream.getChecksum())
                                    {
                                        // We have a potential moved file entry, so add it
                                        // to the moved list and flag the deleted and new
                                        // entries for delete later.
                                        FileEntry movedEntry = deletedEntry.duplicate();
                                        movedEntry.setRemark(newEntry.getDisplayName());
                                        movedFileList.addEntry(deletedName, movedEntry);
                                        movedCount++;

                                        // Remove the duplicate entries
                                        deletedFileList.removeEntry(deletedEntry);
                                        deletedCount--;
                                        newFileList.removeEntry(newEntry);
                                        newCount--;
                                    }
                                    else
                                    {
                                        // No match, so try the next entry.
                                        continue;
                                    }
                                }
                                finally
                                {
                                    stream.closeStream();
                                }

                                // Stop trying now.
                                break;
                            }
                            catch (Exception e)
                            {
                                // The file could not be read, so try the next entry.
                            }
                        }
                    }
                }
            }
        }
        finally
        {
        }
    }

    /**
     * This method will compare the file content of the deleted file
     * list and new file list to see if any of the files have the
     * same content.
     */
    protected final void findMovedFilesByContent() throws IOException
    {
        // The pairing rules match findMovedFiles. The difference is that a pair is accepted when
        // isSameContent reports equal checksums, instead of by the stream's checksum. The checksum is
        // computed only for entries whose name and last modified time already match.
        try
        {
            if (newCount < deletedCount)
            {
                for (Iterator newEntryIter = newFileList.iterator(); newEntryIter.hasNext();)
                {
                    if (aborted)
                    {
                        return;
                    }

                    // Have we scanned enough nodes to run garbage collection?
                    if ((++gcCounter & 0x7f) == 0)
                    {
                        System.gc();
                        System.runFinalization();
                    }

                    FileEntry newEntry = (FileEntry) newEntryIter.next();

                    String newName = newEntry.getFileName();

                    for (Iterator deletedEntryIter = deletedFileList.findByName(newName).iterator();
                        deletedEntryIter.hasNext();)
                    {
                        if (aborted)
                        {
                            return;
                        }

                        FileEntry deletedEntry = (FileEntry) deletedEntryIter.next();

                        // Have we found an entry that matches the new entry name?
                        if (newEntry.getLastModified() == deletedEntry.getLastModified())
                        {
                            if (isSameContent(deletedEntry, newEntry))
                            {
                                // We have a potential moved file entry, so add it
                                // to the moved list and flag the deleted and new
                                // entries for delete later.
                                FileEntry movedEntry = deletedEntry.duplicate();
                                movedEntry.setRemark(newEntry.getDisplayName());
                                movedFileList.addEntry(newName, movedEntry);
                                movedCount++;

                                // Remove the duplicate entries
                                deletedFileList.removeEntry(deletedEntry);
                                deletedCount--;
                                newFileList.removeEntry(newEntry);
                                newCount--;

                                // Stop trying now.
                                break;
                            }
                        }
                    }
                }
            }
            else
            {
                for (Iterator deletedEntryIter = deletedFileList.iterator(); deletedEntryIter.hasNext();)
                {
                    if (aborted)
                    {
                        return;
                    }

                    // Have we scanned enough nodes to run garbage collection?
                    if ((++gcCounter & 0x7f) == 0)
                    {
                        System.gc();
                        System.runFinalization();
                    }

                    FileEntry deletedEntry = (FileEntry) deletedEntryIter.next();

                    String deletedName = deletedEntry.getFileName();

                    for (Iterator newEntryIter = newFileList.findByName(deletedName).iterator();
                        newEntryIter.hasNext();)
                    {
                        if (aborted)
                        {
                            return;
                        }

                        FileEntry newEntry = (FileEntry) newEntryIter.next();

                        // Have we found an entry that matches the deleted entry name?
                        if (deletedEntry.getLastModified() == newEntry.getLastModified())
                        {
                            if (isSameContent(deletedEntry, newEntry))
                            {
                                // We have a potential moved file entry, so add it
                                // to the moved list and flag the deleted and new
                                // entries for delete later.
                                FileEntry movedEntry = deletedEntry.duplicate();
                                movedEntry.setRemark(newEntry.getDisplayName());
                                movedFileList.addEntry(deletedName, movedEntry);
                                movedCount++;

                                // Remove the duplicate entries
                                deletedFileList.removeEntry(deletedEntry);
                                deletedCount--;
                                newFileList.removeEntry(newEntry);
                                newCount--;

                                // Stop trying now.
                                break;
                            }
                        }
                    }
                }
            }
        }
        finally
        {
        }
    }

    /**
     * Checks the aborted flag.
     * @return true if the process has been aborted, false otherwise.
     */
    protected final boolean isAborted()
    {
        return aborted;
    }

    /**
     * Checks whether the current path is the root of a network path.
     * @param path the path to check.
     * @return true if it is a network path, false otherwise.
     */
    protected final static boolean isNetworkPathRoot(String path)
    {
        // Only Mac volume roots and Windows UNC share roots are recognised. Every other platform
        // returns false.
        if (BackupFlags.isMac)
        {
            String normalizedPath = StringUtil.trimSuffix(path, "/");

            // The path must be exactly one level below /Volumes/. For example, "/Volumes/Data/"
            // trims to "/Volumes/Data" and qualifies. "/Volumes/Data/Sub" has a slash at or after
            // index 10 and does not. A bare "/Volumes/" fails the startsWith test once trimmed.
            if ((normalizedPath.startsWith("/Volumes/"))
                && (normalizedPath.length() > "/Volumes/".length())
                && (normalizedPath.indexOf("/", "/Volumes/".length() + 1) == -1))
            {
                // Mac volumes use the format /Volumes/<Volume Name>
                File pathRoot = new File(path);

                // The volume root must also currently exist as a directory.
                if (pathRoot.isDirectory())
                {
                    return true;
                }
            }
        }

        if (BackupFlags.isWindows)
        {
            if (path.startsWith("\\\\"))
            {
                // A UNC root has exactly one backslash between server and share once the leading
                // and trailing backslashes are trimmed. \\server\share\ becomes server\share and
                // returns true. \\server\share\dir returns false, and \\server alone falls through
                // to false.
                String normalizedPath = StringUtil.trimSuffix(StringUtil.trimPrefix(path, "\\\\"), "\\");
                int nextChar = normalizedPath.indexOf("\\");

                if (nextChar != -1)
                {
                    return (normalizedPath.indexOf("\\", nextChar + 1) == -1);
                }
            }
        }
        else if (BackupFlags.isSolaris)
        {
            // Not available for Solaris
        }
        else if (BackupFlags.isUnix)
        {
            // Not available for UNIX
        }

        return false;
    }

    //-------------------------------------------------------------------------
    // Accessor Methods

    public final Iterator newFilesIterator()
    {
        return newFileList.iterator();
    }

    public final Iterator updatedFilesIterator()
    {
        return updatedFileList.iterator();
    }

    public final Iterator deletedFilesIterator()
    {
        return deletedFileList.iterator();
    }

    public final Iterator movedFilesIterator()
    {
        return movedFileList.iterator();
    }

    public final Iterator unchangedFilesIterator()
    {
        return unchangedFileList.iterator();
    }

    //------------------------------------------------------------------------
    // Private Methods

    /**
     * Compare two files to determine whether they have the same contents.
     * @param deletedFile the deleted file entry.
     * @param newFile the new file entry.
     */
    private final boolean isSameContent(FileEntry deletedFile, FileEntry newFile) throws IOException
    {
        // Both files are read in full through 4096-byte buffers, and their CRC32 values are
        // compared.
        Checksum newFile_CRC = new CRC32();
        Checksum oldFile_CRC = new CRC32();
        CheckedInputStream cis = null;

        try
        {
            byte[] buf = new byte[4096];

            // Compute CRC32 checksum for the new file
            cis = new CheckedInputStream(new BufferedInputStream(new FileInputStream(newFile.getFile()), 4096), oldFile_CRC);
            while (cis.read(buf) != -1);
            cis.close();

            // For a deleted file whose name ends in .zip, only the decompressed data of its first
            // zip entry is checksummed, not the archive bytes. An archive with no entries gives
            // the checksum of no data.
            if(deletedFile.getFile().getName().endsWith(".zip"))
            {
                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(deletedFile.getFile()), 4096));
                cis = new CheckedInputStream(zis, newFile_CRC);
                zis.getNextEntry();
            }
            else
            {
                // Compute CRC32 checksum for the old file
                cis = new CheckedInputStream(new BufferedInputStream(new FileInputStream(deletedFile.getFile()), 4096), newFile_CRC);
            }

            while (cis.read(buf) != -1);
            cis.close();
        }
        finally
        {
            // This closes whichever stream cis refers to if an exception left the try block early.
            if (cis != null)
            {
                cis.close();
            }
        }

        return newFile_CRC.getValue() == oldFile_CRC.getValue();
    }

    /**
     * The counts reflect moves: each move found lowers both the new and deleted counts by one.
     */
    public final int getNewCount()
    {
        return newCount;
    }

    public final int getUpdatedCount()
    {
        return updatedCount;
    }

    public final int getDeletedCount()
    {
        return deletedCount;
    }

    public final int getMovedCount()
    {
        return movedCount;
    }

    /**
     * Sets the aborted flag of the given comparer.
     * @param comparer the comparer to update.
     * @param value the new aborted flag.
     * @return the new aborted flag.
     */
    static final boolean setAborted(FileListComparer comparer, boolean value)
    {
        // This is static and package-private so code in this package can stop a comparer it holds.
        // The walks check the flag per directory, the move search checks it per entry, and a
        // stopped run skips the total messages.
        comparer.aborted = value;
        return value;
    }
}
