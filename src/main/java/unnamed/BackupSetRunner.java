package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.EventListener;
import java.util.Iterator;

/**
 * Runs one backup set: pre-backup commands, the local scan alongside a remote tree build, compare,
 * upload dispatch, post-backup commands, then the end-of-backup message.
 */
public class BackupSetRunner extends BaseBackupTask
{
  private static final boolean debug = BackupFlags.DEBUG;
  private Thread worker;
  private EventListener logListener;
  private ObcRes resources;
  private boolean stopped;
  private boolean completed;
  private FileList stateTimer;
  private FileList pendingTimer;
  private BlockingBuffer taskPool;
  private RequestGenerator runner;
  private BackupSource backupSet;
  private Logger log;
  private IdSequence backupInfo;
  private String tempDir;
  private FilePathTree rootTree;
  private LocalFileTree localScanner;
  private LocalBackupTreeNode extraScanner;
  private BackupJobLogger cache;
  private Thread treeBuilderThread;
  private FileListComparer localRecorder;
  private FileListComparer extraRecorder;
  private AppContext context;
  private static final String backupSetDir;

  public BackupSetRunner(AppContext paramAppContext, String paramString, Logger paramLogger)
  {
    super(paramLogger);
    this.worker = new StatusFileWatcher(this);
    this.logListener = new LogListener(this);
    this.resources = AppContext.getResources();
    this.stopped = false;
    this.completed = false;
    this.stateTimer = new FileList();
    this.pendingTimer = new FileList();
    // Shared by the request generator and the dispatcher, with a count of two.
    this.taskPool = new CountingSemaphore(2);
    this.context = paramAppContext;
    this.backupSet = paramAppContext.getConnectionInfo().getBackupSet(paramString);
    this.log = paramLogger;
    this.backupInfo = new IdSequence();
    paramLogger.addListener(this.logListener);
    // Must come before the generator is built, because it sets the tempDir the generator receives.
    initCache();
    // Built here so that the status read in executeBackup's finally always has a generator, even
    // when the run ends before runDispatch replaces it.
    this.runner = new RequestGenerator(this.localRecorder, paramLogger, this.backupSet, this.tempDir, this.taskPool, this.backupInfo, paramAppContext);
  }

  /**
   * Any exception is logged rather than thrown; cleanup always detaches the log listener and stops
   * cache logging.
   */
  public final void run()
  {
    try
    {
      executeBackup();
    }
    catch (Exception localException)
    {
      this.log.logTrace(localException);
      this.log.logError(localException.getMessage());
    }
    finally
    {
      cleanup();
    }
  }

  private final void executeBackup()
    throws IOException, InterruptedException
  {
    prepareBackup(this.backupSet);
    // The backup yields to other work.
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    try
    {
      String str1 = this.resources.getString("BS_START");
      this.log.logMessage(str1);
      File localFile1 = this.context.getHomeDir();
      File localFile3 = new File(localFile1, backupSetDir);
      File localFile2 = new File(localFile3, this.backupSet.getBackupSetId());
      // Marker path is <home>/ipc/BackupSet/<set id>/running.
      File localFile4 = new File(localFile2, "running");
      // another run of this backup set is still active
      if (localFile4.exists())
      {
        new FileList().pause(500L);
        this.log.logWarning("BS_STILL_RUNNING");
        // The finally below still runs, so an end status is logged for this skipped run too.
        return;
      }
      // The worker only starts once the running check has passed.
      this.worker.start();
      runPreBackupCommands(this.backupSet.getExtraPaths());
      // The extra local scan and its apply step run while the remote tree builder is still filling
      // rootTree.
      if (this.backupSet.getArchiveOptions().isLocalCopyEnabled())
      {
        startTreeBuilder();
        scanLocalFiles();
        scanExtraLocalFiles();
        applyExtraLocal();
        // rootTree is filled on another thread, so the join must finish before the trees are
        // compared.
        this.treeBuilderThread.join();
      }
      else
      {
        startTreeBuilder();
        scanLocalFiles();
        this.treeBuilderThread.join();
      }
      // Created only after both trees are complete; it holds the comparison that the generator in
      // runDispatch works from.
      this.localRecorder = new FileListComparer(this.backupSet, this.log);
      this.localRecorder.openFileLists();
      try
      {
        releaseTrees();
        runDispatch();
      }
      finally
      {
        // The file lists are closed even when the compare or the dispatch throws.
        this.localRecorder.closeFileLists();
      }
      runPostBackupCommands(this.backupSet.getLinkedPaths());
      logEndBackup();
      // A stop makes each step return early, so this flag still becomes true after a stop. It only
      // records that no exception escaped.
      this.completed = true;
    }
    finally
    {
      // Null checks are needed because a stop, an early return or a failure can leave any of these
      // trees unset.
      if (this.localScanner != null) this.localScanner.close();
      if (this.rootTree != null) this.rootTree.close();
      if (this.extraScanner != null) this.extraScanner.close();
      // Uses the constructor's generator when runDispatch never replaced it.
      String str2 = this.resources.getString(this.runner.getStatus());
      this.log.logEnd(str2);
    }
  }

  private final void startTreeBuilder() throws IOException
  {
    // Each step checks stopped only at its start, so a stop takes effect at the next step
    // boundary.
    if (this.stopped) return;
    BackupTreeFile localBackupTreeFile = FilePathTree.createTreeFile(this.backupSet.getIpcDirectory());
    this.rootTree = new FilePathTree(localBackupTreeFile, "ROOT");
    this.rootTree.open();
    // Fills rootTree from the server on its own thread; executeBackup joins it.
    RemoteFileListFetcher localRemoteFileListFetcher = new RemoteFileListFetcher(this);
    this.treeBuilderThread = new Thread(localRemoteFileListFetcher, "Remote Tree Builder");
    this.treeBuilderThread.start();
  }

  private final void scanLocalFiles()
    throws IOException
  {
    if (this.stopped) return;
    BackupTreeFile localBackupTreeFile = LocalFileTree.newLocalTree(this.backupSet.getIpcDirectory());
    this.localScanner = new LocalFileTree(localBackupTreeFile);
    this.localScanner.open();
    this.log.logMessage(this.resources.getString("BS_START_READ_LOCAL_FILES"));
    // collectFiles returns the tree to keep, so the field is reassigned.
    this.localScanner = this.localScanner.collectFiles(this.backupSet, this.log);
    this.log.logMessage(this.resources.getString("BS_FINISH_READ_LOCAL_FILES"));
  }

  private final void scanExtraLocalFiles() throws IOException
  {
    if (this.stopped) return;
    this.log.logMessage(this.resources.getString("BS_EXTRA_LOCAL_BEGIN"));
    BackupTreeFile localBackupTreeFile = LocalBackupTreeNode.newLocalTree(this.backupSet.getIpcDirectory());
    this.extraScanner = new LocalBackupTreeNode(localBackupTreeFile);
    this.extraScanner.open();
    this.log.logMessage(this.resources.getString("BS_EXTRA_LOCAL_START_READING_FILES"));
    this.extraScanner = ((LocalBackupTreeNode)this.extraScanner.collectFiles(this.backupSet, this.log));
    this.log.logMessage(this.resources.getString("BS_EXTRA_LOCAL_FINISH_READING_FILES"));
  }

  private final void releaseTrees() throws IOException
  {
    if (this.stopped) return;
    // The comparison must run before release, which gives up both trees.
    this.localRecorder.compareFileLists(this.rootTree, this.localScanner);
    this.localScanner.release();
    this.rootTree.release();
    // Repeated collection requests reclaim the released trees before the upload phase; they are
    // only hints to the JVM.
    System.gc();
    System.gc();
    System.gc();
    System.runFinalization();
  }

  private final void runDispatch()
    throws InterruptedException
  {
    if (this.stopped) return;
    BackupSetDispatcher localBackupSetDispatcher = new BackupSetDispatcher(this.log, this.taskPool);
    // Thread name example for a set named Daily: "[Thread][BackupSet Dispatcher][Daily]".
    Thread localThread = new Thread(localBackupSetDispatcher, new StringBuffer().append("[Thread][BackupSet Dispatcher][").append(this.backupSet.getName()).append("]").toString());
    localThread.start();
    // Gives the dispatcher thread half a second to start before requests are generated.
    Thread.sleep(500L);
    // Replaces the constructor's generator with one built on the now-filled localRecorder.
    this.runner = new RequestGenerator(this.localRecorder, this.log, this.backupSet, this.tempDir, this.taskPool, this.backupInfo, this.context);
    // Runs on this thread; the join then waits for the dispatcher to drain.
    this.runner.run();
    localThread.join();
  }

  private final void applyExtraLocal() throws IOException
  {
    if (this.stopped) return;
    // Compares the extra scan against the local scan; its change lists drive applyFileChanges.
    this.extraRecorder = new LocalFileListReport(this.backupSet, this.log);
    this.extraRecorder.openFileLists();
    try
    {
      this.extraRecorder.compareFileLists(this.extraScanner, this.localScanner);
      this.extraScanner.release();
      applyFileChanges();
      this.log.logMessage(this.resources.getString("BS_EXTRA_LOCAL_END"));
    }
    finally
    {
      this.extraRecorder.closeFileLists();
    }
  }

  /**
   * Mirrors new, updated, deleted and moved files into the archive target directory. Each stored
   * file gets ".zip" when compressed and ".nozip" otherwise. For example, target T and path
   * a/b.txt give T joined with a/b.txt, plus ".zip". A failure on one file is logged, and the loop
   * moves on to the next file.
   */
  private final void applyFileChanges() {
    String str1 = this.backupSet.getArchiveOptions().getLocalCopyPath();
    boolean bool = this.backupSet.getArchiveOptions().isZipEnabled();
    Iterator localIterator = this.extraRecorder.newFilesIterator();
    Object localObject;
    while (localIterator.hasNext())
    {
      localObject = (FileEntry)localIterator.next();
      String str2 = ((FileEntry)localObject).getPath();
      File localFile = ((FileEntry)localObject).getFile();
      String str3 = LocalBackupTreeNode.joinPath(str1, str2);
      try
      {
        String str4;
        if (bool)
        {
          str3 = new StringBuffer().append(str3).append(".zip").toString();
          str4 = this.resources.format("BS_EXTRA_LOCAL_NEW_FILE_PROCESS", str2, str3);
          this.log.logMessage(str4);
          FileUtil.zipFile(str2, str3, ((FileEntry)localObject).getZipOption(), debug);
          // The stored copy takes the source file's modification time.
          new File(str3).setLastModified(localFile.lastModified());
        }
        else
        {
          str3 = new StringBuffer().append(str3).append(".nozip").toString();
          str4 = this.resources.format("BS_EXTRA_LOCAL_NEW_FILE_PROCESS", str2, str3);
          this.log.logMessage(str4);
          FileUtil.copyFileMaybeEncrypted(str2, str3, debug);
          new File(str3).setLastModified(localFile.lastModified());
        }
      }
      catch (IOException localIOException1)
      {
        localObject = this.resources.format("BS_EXTRA_LOCAL_PROCESS_NEW_FILE_ERROR", str2, str3, localIOException1.getMessage());
        this.log.logTrace((String)localObject);
        this.log.logError((String)localObject);
      }
    }
    Object localObject1;
    Object localObject2;
    localIterator = this.extraRecorder.updatedFilesIterator();
    while (localIterator.hasNext())
    {
      localObject = (FileEntry)localIterator.next();
      localObject1 = ((FileEntry)localObject).getPath();
      localObject2 = ((FileEntry)localObject).getFile();
      String str5 = LocalBackupTreeNode.joinPath(str1, (String)localObject1);
      try
      {
        String str6;
        if (bool)
        {
          str5 = new StringBuffer().append(str5).append(".zip").toString();
          str6 = this.resources.format("BS_EXTRA_LOCAL_UPDATED_FILE_PROCESS", (String)localObject1, str5);
          this.log.logMessage(str6);
          FileUtil.zipFile((String)localObject1, str5, ((FileEntry)localObject).getZipOption(), debug);
          new File(str5).setLastModified(((File)localObject2).lastModified());
        }
        else
        {
          str5 = new StringBuffer().append(str5).append(".nozip").toString();
          str6 = this.resources.format("BS_EXTRA_LOCAL_UPDATED_FILE_PROCESS", (String)localObject1, str5);
          this.log.logMessage(str6);
          FileUtil.copyFileMaybeEncrypted((String)localObject1, str5, debug);
          new File(str5).setLastModified(((File)localObject2).lastModified());
        }
      }
      catch (IOException localIOException2)
      {
        localObject1 = this.resources.format("BS_EXTRA_LOCAL_PROCESS_UPDATED_FILE_ERROR", (String)localObject1, str5, localIOException2.getMessage());
        this.log.logTrace((String)localObject1);
        this.log.logError((String)localObject1);
      }
    }
    // Tries ".zip" first, then ".nozip", whatever the current compression setting. If neither file
    // exists, nothing is logged.
    localIterator = this.extraRecorder.deletedFilesIterator();
    while (localIterator.hasNext())
    {
      localObject = (FileEntry)localIterator.next();
      localObject1 = ((FileEntry)localObject).getDisplayName();
      localObject2 = LocalBackupTreeNode.joinPath(str1, (String)localObject1);
      new File((String)localObject2).getParentFile();
      try
      {
        String str10;
        if (new File(new StringBuffer().append((String)localObject2).append(".zip").toString()).delete())
        {
          str10 = this.resources.format("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS", new StringBuffer().append((String)localObject2).append(".zip").toString());
          this.log.logMessage(str10);
          FileUtil.deleteDirectory((String)localObject2);
        }
        else if (new File(new StringBuffer().append((String)localObject2).append(".nozip").toString()).delete())
        {
          str10 = this.resources.format("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS", new StringBuffer().append((String)localObject2).append(".nozip").toString());
          this.log.logMessage(str10);
          FileUtil.deleteDirectory((String)localObject2);
        }
      }
      catch (Exception localException)
      {
        localObject2 = this.resources.format("BS_EXTRA_LOCAL_PROCESS_DELETED_FILE_ERROR", (String)localObject2, localException.getMessage());
        this.log.logTrace((String)localObject2);
        this.log.logError((String)localObject2);
      }
    }
    localIterator = this.extraRecorder.movedFilesIterator();
    while (localIterator.hasNext())
    {
      localObject = (FileEntry)localIterator.next();
      localObject1 = ((FileEntry)localObject).getDisplayName();
      localObject2 = ((FileEntry)localObject).getNewPath();
      String str7 = LocalBackupTreeNode.joinPath(str1, (String)localObject1);
      String str8 = LocalBackupTreeNode.joinPath(str1, (String)localObject2);
      Object localObject3 = new File(new StringBuffer().append(str7).append(".zip").toString());
      String str9;
      File localFile1 = new File(new StringBuffer().append(str8).append(".zip").toString());
      ((File)localObject3).getParentFile();
      File localFile2 = localFile1.getParentFile();
      // The parent is null for a bare name; mkdirs must run before the rename, which fails when
      // the target directory is missing.
      if (localFile2 != null) {
        localFile2.mkdirs();
      }
      try
      {
        if (((File)localObject3).renameTo(localFile1))
        {
          str9 = this.resources.format("BS_EXTRA_LOCAL_MOVED_FILE_PROCESS", ((File)localObject3).getAbsolutePath(), localFile1.getAbsolutePath());
          this.log.logMessage(str9);
          FileUtil.deleteEmptyParents((File)localObject3);
          // On success the ".nozip" attempt is skipped. On failure, or when the rename returns
          // false, the move falls through to the uncompressed name.
          continue;
        }
      }
      catch (Exception localException1)
      {
        str9 = this.resources.format("BS_EXTRA_LOCAL_PROCESS_MOVED_FILE_ERROR", ((File)localObject3).getPath(), localFile1.getPath(), localException1.getMessage());
        this.log.logTrace(str9);
        this.log.logError(str9);
      }
      // the file was not stored zipped, try the uncompressed copy
      localObject3 = new File(new StringBuffer().append(str7).append(".nozip").toString());
      // The ".zip" target's parent created above is the same directory as this target's parent.
      localFile1 = new File(new StringBuffer().append(str8).append(".nozip").toString());
      try
      {
        if (((File)localObject3).renameTo(localFile1))
        {
          str9 = this.resources.format("BS_EXTRA_LOCAL_MOVED_FILE_PROCESS", ((File)localObject3).getAbsolutePath(), localFile1.getAbsolutePath());
          this.log.logMessage(str9);
          FileUtil.deleteEmptyParents((File)localObject3);
        }
      }
      catch (Exception localException2)
      {
        str9 = this.resources.format("BS_EXTRA_LOCAL_PROCESS_MOVED_FILE_ERROR", ((File)localObject3).getPath(), localFile1.getPath(), localException2.getMessage());
        this.log.logTrace(str9);
        this.log.logError(str9);
      }
    }
  }

  private final void initCache() {
    this.tempDir = BaseBackupTask.createTimestamp();
    this.cache = new BackupJobLogger(this.backupSet.getBackupSetId(), this.tempDir, this.context);
    this.cache.startLogging();
  }

  /**
   * cache may be null if the constructor failed before initCache finished.
   */
  private final void cleanup()
  {
    this.log.removeListener(this.logListener);
    if (this.cache != null) this.cache.stopLogging();
  }

  /**
   * A failure to report the end of the backup to the server is logged, not thrown, so completed is
   * still set afterwards.
   */
  private final void logEndBackup()
  {
    BackupSource2 localConnectionInfo = this.context.getConnectionInfo();
    String str1 = localConnectionInfo.getUserName();
    String str2 = localConnectionInfo.getPassword();
    String str3 = this.runner.getStatus();
    String str4 = this.backupSet.getBackupSetId();
    try
    {
      EndBackupCmd localEndBackupCmd = new EndBackupCmd(str1, str2, str4, this.tempDir, this.backupInfo.nextId(), str3, this.context);
      localEndBackupCmd.execute(this.log);
    }
    catch (Exception localException)
    {
      String str5 = new StringBuffer().append("[BackupSetCmd.doEndBackup]: Error logging end to server. Exception = '").append(localException.getMessage()).append("'").toString();
      this.log.logTrace(localException);
      this.log.logError(str5);
    }
  }

  /**
   * Static accessors that expose private fields to code holding a runner reference.
   */
  static final BackupSource getBackupSet(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.backupSet;
  }

  static final Logger getLog(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.log;
  }

  static final boolean isStopped(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.stopped;
  }

  static final FileList getStateTimer(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.stateTimer;
  }

  static final boolean isCompleted(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.completed;
  }

  static final BackupJobLogger getCache(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.cache;
  }

  static final AppContext getContext(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.context;
  }

  static final String getTempDir(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.tempDir;
  }

  static final FileList getPendingTimer(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.pendingTimer;
  }

  /**
   * Returns the value just assigned.
   */
  static final boolean setStopped(BackupSetRunner paramBackupSetRunner, boolean paramBoolean)
  {
    return paramBackupSetRunner.stopped = paramBoolean;
  }

  static final ObcRes getResources(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.resources;
  }

  static final IdSequence getBackupInfo(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.backupInfo;
  }

  static final FilePathTree getRootTree(BackupSetRunner paramBackupSetRunner)
  {
    return paramBackupSetRunner.rootTree;
  }

  static
  {
    // Example on a system using "/": "ipc/BackupSet", resolved under the home directory.
    backupSetDir = new StringBuffer().append("ipc").append(File.separator).append("BackupSet").toString();
  }
}
