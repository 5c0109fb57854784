package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * <b>Description:</b><br>
 * Implements backup from file and directory selection.
 * <p>
 */
public class BackupSetScanner extends LocalFileTree
{

    /**
     * Attached to the logger only while buildTree runs.
     */
    private LogEventListener handler = new RefreshListener3(this);

    private static ObcRes resources = AppContext.getResources();

    /**
     * Static, so every scanner shares it: an abort, or the reset at the start of any build,
     * affects all scans in progress.
     */
    private static volatile boolean aborted2 = false;

    private FileIndex fileList = new FileIndex();

    private String rootPath;

    private AppContext context;

    public BackupSetScanner(BackupTreeFile indexedTarget, AppContext context)
    {
        this(indexedTarget, "", context);
    }

    public BackupSetScanner(BackupTreeFile indexedTarget, String virtualPath, AppContext context)
    {
        super(indexedTarget, virtualPath);
        this.context = context;
    }

    /**
     * Build the local file tree based on a backup set definition.
     *
     * @param source The source directory record of the backupSet
     * @param logger The logger to be added to the handler as listener
     * @param stamp The time stamp used to index the files
     * @return The virtual file tree, or null on failure
     */
    public final BackupSetScanner buildTree(BackupSource source, Logger logger, long stamp)
    {
        // Writes the shared static flag, so starting a build also clears an abort meant for
        // another scan.
        this.aborted2 = false;
        logger.addListener(this.handler);
        try
        {
            // The returned tree hangs from a fresh "ROOT" node, not from this scanner.
            BackupSetScanner bsTree = new BackupSetScanner(super.getLocation(), "ROOT", this.context);
            File fSource = new File(new File(source.getParentDir()), source.getBackupSetId());
            // The index must be scanned before scanPath, which lists children and looks up names
            // from it. rootPath is set here as the prefix trimmed from every node name.
            this.fileList.scan(fSource, stamp, true);
            this.rootPath = fSource.getAbsolutePath();
            this.scanPath(fSource, bsTree, source, logger, stamp);
            return bsTree;
        }
        catch (Exception e)
        {
            // The exception message is used as a resource key. Any failure makes buildTree return
            // null.
            logger.reportError(this.resources.xm(e.getMessage()));
            logger.reportWarning(this.resources.xm(e.getMessage()));
            return null;
        }
        finally
        {
            logger.removeListener(this.handler);
        }
    }

    /**
     * Find all files in the specified source path.
     *
     * @param file The target file object.
     * @param parent The parent node where this file will attach under.
     * @throws IOException If bad folder/file selected.
     */
    private final void scanPath(File file, BackupNode parent, BackupSource source, Logger logger, long stamp)
            throws IOException
    {
        // return if backup is request to abort
        if (this.aborted2)
        {
            return;
        }
        String fullOSName = file.getAbsolutePath();
        // Unreadable paths are logged and skipped, not thrown.
        if (!file.canRead())
        {
            String errmsg = this.resources.zm("BS_ACCESS_DENIED", file.getAbsolutePath());
            logger.logError(errmsg);
            logger.logWarning(errmsg);
            return;
        }
        else if (file.isFile())
        {
            this.addFile(file, parent, source, logger);
        }
        else if (file.isDirectory())
        {
            if (!file.exists())
            {
                String errmsg = this.resources.zm("BS_FILE_DOES_NOT_EXIST", fullOSName);
                logger.logError(errmsg);
                logger.logWarning(errmsg);
                return;
            }
            // Children come from the index for this stamp, not from a fresh listing of the disk.
            Collection fileCollection = this.fileList.list(file, stamp);
            Iterator iEntry = fileCollection.iterator();
            while (iEntry.hasNext())
            {
                FileEntry3 fEntry = (FileEntry3) iEntry.next();
                File tFile = fEntry.getTargetFile();
                if (tFile.isFile())
                {
                    // Files stay under the current parent; only directories get a node of their
                    // own.
                    this.scanPath(tFile, parent, source, logger, stamp);
                }
                else if (tFile.isDirectory())
                {
                    String absPath = tFile.getAbsolutePath();
                    // Cuts rootPath plus its separator, e.g. root "/s/123" and directory
                    // "/s/123/a/b" give "a/b". The path must lie under rootPath.
                    absPath = absPath.substring(this.rootPath.length() + 1);
                    absPath = toLocalPath(absPath);
                    BackupSetScanner node = new BackupSetScanner(super.getLocation(), absPath, this.context);
                    parent.addChild(node);
                    this.scanPath(tFile, node, source, logger, stamp);
                }
            }
        }
    }

    /**
     * Add a file object to the file tree as a virtual node.
     *
     * @param file The target file object.
     * @param parent The parent node where this file will attach under.
     */
    private final void addFile(File file, BackupNode parent, BackupSource source, Logger logger) throws IOException
    {
        if (this.aborted2)
        {
            return;
        }
        // check file is valid or not
        String fullOSName = file.getAbsolutePath();
        // The index name is used as a full path below, so it must start with rootPath and a
        // separator.
        String fName = this.fileList.findEntry(fullOSName).getName();
        if (!file.exists() || !file.isFile())
        {
            // Only logged; the file is still processed.
            logger.logError("File expected");
        }
        if (!file.canRead())
        {
            String errmsg = this.resources.zm("BS_ACCESS_DENIED", fName);
            logger.logError(errmsg);
            logger.logWarning(errmsg);
            return;
        }
        else if (!this.context.getSourceManager().isNotesEnabled() && fName.toLowerCase().endsWith(".nsf"))
        {
            String str = fName.substring(this.rootPath.length() + 1);
            str = toLocalPath(str);
            String errmsg = this.resources.zm("BS_LOTUS_DOMINO_NOT_ENABLED", str);
            logger.logError(errmsg);
            logger.logWarning(errmsg);
            return;
        }
        String filepath = fName.substring(this.rootPath.length() + 1);
        filepath = toLocalPath(filepath);
        LocalDirTarget targ = new LocalDirTarget(file, filepath);
        parent.addEntry(targ);
    }

    /**
     * Sets the abort flag shared by all scanners.
     *
     * @return the value set
     */
    static final boolean setAborted2(boolean aborted2)
    {
        // Static, so it affects every scanner. Returns the value set.
        BackupSetScanner.aborted2 = aborted2;
        return aborted2;
    }
}
