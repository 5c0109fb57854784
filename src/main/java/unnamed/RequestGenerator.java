/*
 * Turns the comparer's change lists into upload requests and puts them on a blocking queue.
 * execute runs four phases in fixed order (new, updated, deleted, moved files) and then a final
 * step, which does nothing in this class. Each phase builds request objects reflectively from a
 * class with a six-argument constructor (account, password, backup set id, job id, next id from
 * threadInfo, context). It fills each request with FileChunk records until the byte budget or a
 * per-request count runs out, then queues it and starts a new one. File contents stream through
 * transferFile, which appends to the shared currentJob, so several files can share one request.
 * The stopped flag is polled throughout, and a stopped phase returns without queuing its partly
 * filled request.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ahsay.obc.core.ObcRes;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

public class RequestGenerator
  implements Runnable
{
  /**
   * Registered on the logger in the constructor and removed again in the finally blocks of both
   * run and execute.
   */
  private LogEventListener listener = new StopEventHandler(this);

  /**
   * Attached to each EventDispatcher3 created while a delta is being generated.
   */
  private TaskListener2 deltaListener = new DbBackupEventHandler(this);

  /**
   * Static, so one resource bundle serves every generator.
   */
  private static ObcRes resources = AppContext.getResources();
  private BackupSource config;
  private String account;
  private String password;
  private String hostName;
  private String jobId;
  private long startTime;
  private BlockingBuffer outputQueue;
  private IdSequence threadInfo;
  private FileListComparer fileSource;
  private Logger logger;
  /**
   * Polled before each entry, before each transfer and after each read, so a stop takes effect
   * within one read.
   */
  private boolean stopped = false;
  /**
   * getStatus returns this initial value until setStatus replaces it.
   */
  private String status = "BS_STOP_SUCCESS";
  /**
   * Shared by all phases. The 0x7F mask makes the test true on every 128th increment: 128, 256 and
   * so on.
   */
  private int gcCounter = 0;

  /**
   * The request that the new-file and updated-file loops and transferFile all append to.
   * transferFile replaces it whenever it fills, so callers must read this field again after every
   * send.
   */
  private ChunkedUploadRequest currentJob;
  private AppContext context;

  public RequestGenerator(FileListComparer fileSource, Logger logger, BackupSource config, String jobId, BlockingBuffer outputQueue, IdSequence threadInfo, AppContext context)
  {
    this.config = config;
    this.fileSource = fileSource;
    // This value is the byte budget for one request. Each batch computes its remaining room as
    // this budget minus the request's own getTotalLength().
    this.startTime = config.getBlockSize();
    this.logger = logger;
    this.outputQueue = outputQueue;
    this.context = context;

    this.account = context.getUserProfile().getLoginName();
    this.password = context.getUserProfile().getPassword();
    // The backup set id is what goes out as the third constructor argument of every request.
    this.hostName = config.getBackupSetId();
    this.jobId = jobId;
    this.threadInfo = threadInfo;

    this.logger.addLogListener(this.listener);
  }

  public final void run() {
    try {
      execute();
    } catch (InterruptedException e) {
      e.printStackTrace();
      String errMsg = new StringBuffer().append("[RequestGenerator.run]: Fatal Exception '").append(e.getMessage()).append("'").toString();
      this.logger.fireException(e);
      this.logger.logError(errMsg);
    } finally {
      this.logger.removeLogListener(this.listener);
    }
  }

  public final String getStatus() {
    return this.status;
  }
  protected final boolean isStopped() {
    return this.stopped;
  }
  /**
   * Any exception stops the remaining phases, including runFinalStep. It is logged and fired to
   * the logger, not rethrown, and the status line is cleared at the end.
   */
  private final void execute() throws InterruptedException {
    try {
      processNewFiles();
      processUpdatedFiles();
      processDeletedFiles();
      processMovedFiles();

      runFinalStep();
    }
    catch (Exception e) {
      e.printStackTrace();
      String errMsg = new StringBuffer().append("[RequestGenerator.execute]: Fatal Exception = '").append(e.getMessage()).append("'").toString();
      this.logger.fireException(e);
      this.logger.logError(errMsg);
    }
    finally {
      this.logger.fireStatus("");
      this.logger.removeLogListener(this.listener);
    }
  }

  protected void processNewFiles()
    throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    processNewFileList(NewFileLogFile.class);
  }

  protected final void processNewFileList(Class newFileChunk) throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
    if (this.stopped) {
      return;
    }
    // getConstructor needs an exact match, and the last parameter type is the context's runtime
    // class, so the request class must declare a public constructor taking exactly that class.
    Class paramTypes[] = { String.class, String.class, String.class, String.class, Integer.TYPE, this.context.getClass() };

    Object[] paramVals = { this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context };

    Constructor outputFile = newFileChunk.getConstructor(paramTypes);
    this.currentJob = ((ChunkedUploadRequest)outputFile.newInstance(paramVals));

    Iterator iterNewFiles = this.fileSource.newFilesIterator();
    while (iterNewFiles.hasNext()) {
      if (this.stopped) {
        return;
      }
      // optionally force a garbage collection every 128 entries
      if ((BackupFlags.periodicGc) && ((++this.gcCounter & 0x7F) == 0)) {
        System.gc();
      }

      FileEntry fe = (FileEntry)iterNewFiles.next();
      String fullFileName = fe.getFullPath();
      // A database dump is named on the server by its alias (e.g. MySQL/shop.sql), a file by its path.
      String relativeName = fe.getDisplayName();
      boolean isInclude = this.config.isIncludeSubfolders();
      long fileSize = fe.getSize();
      long lastModified = fe.getLastModified();

      // A file needs the metadata route only when it is non-empty, larger than getMaxFileSize()
      // and isIncludeSubfolders() is on; with a limit of 100 and a size of 150, it takes that
      // route.
      boolean isOverMaxSize = fileSize > this.config.getMaxFileSize();
      boolean isGT0 = fileSize > 0L;
      boolean isLargeFile = (isOverMaxSize) && (isGT0);
      boolean metaDataOnly = (isInclude) && (isLargeFile);

      try
      {
        // sendFile writes the checksum output to a temp file while it sends the data. The current
        // request is then queued, so the checksum data starts in a request of its own, and that
        // request is queued in turn. The temp file is deleted even when a step fails.
        if (metaDataOnly) {
          File checksumTempFile = this.config.getChecksumTempFile(FileUtil.getFileName(fullFileName));
          try
          {
            String processTask = "BS_NEW_FILE_PROCESS";
            String fileType = "F";
            sendFile(newFileChunk, fullFileName, relativeName, processTask, metaDataOnly, checksumTempFile, fileType, fe.getSize(), fe.getLastModified());
            if (!this.currentJob.isFirstChunk()) {
              this.outputQueue.put(this.currentJob);
            }
            this.currentJob = ((ChunkedUploadRequest)outputFile.newInstance(this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context));
            try {
              sendChecksumFile(newFileChunk, checksumTempFile.getPath(), relativeName, checksumTempFile.length(), checksumTempFile.lastModified());
            }
            finally
            {
              if (!this.currentJob.isFirstChunk()) {
                this.outputQueue.put(this.currentJob);
              }

              this.currentJob = ((ChunkedUploadRequest)outputFile.newInstance(this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context));
            }
          }
          finally
          {
            checksumTempFile.delete();
          }
        } else {
          String processTask = "BS_NEW_FILE_PROCESS";
          String fileType = "F";
          sendNewFile(newFileChunk, fullFileName, relativeName, processTask, fileType, fileSize, lastModified);
        }
      } catch (FileNotFoundException e) {
        String errMsg = resources.getMessageWithArg("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", fullFileName);
        this.logger.fireMessage(errMsg);
        this.logger.logMessage(errMsg);
      }
      catch (Exception e) {
        String errMsg = resources.getMessageWithArgs("BS_PROCESS_NEW_FILE_ERROR", fullFileName, e.getMessage());
        this.logger.fireError(errMsg);
        this.logger.logError(errMsg);
      }
    }
    // Flushes the last partly filled request. A stop has already returned above, so in that case
    // nothing is flushed.
    if (!this.currentJob.isFirstChunk())
      this.outputQueue.put(this.currentJob);
  }

  protected void processUpdatedFiles()
    throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    processUpdatedFileList(UpdatedFileLogFile.class);
  }

  protected final void processUpdatedFileList(Class updFileChunk) throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
    if (this.stopped) {
      return;
    }
    Class paramTypes[] = { String.class, String.class, String.class, String.class, Integer.TYPE, this.context.getClass() };

    Object[] paramVals = { this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context };

    Constructor outputFile = updFileChunk.getConstructor(paramTypes);
    this.currentJob = ((ChunkedUploadRequest)outputFile.newInstance(paramVals));

    Iterator iterUpdFiles = this.fileSource.updatedFilesIterator();
    while (iterUpdFiles.hasNext()) {
      if (this.stopped) {
        return;
      }
      if ((BackupFlags.periodicGc) && ((++this.gcCounter & 0x7F) == 0)) {
        System.gc();
      }

      FileEntry fe = (FileEntry)iterUpdFiles.next();
      String fullFileName = fe.getFullPath();
      String relativeName = fe.getDisplayName();
      long fileSize = fe.getSize();
      long lastModified = fe.getLastModified();

      boolean isInclude = this.config.isIncludeSubfolders();
      boolean isDeltaFile = fe.isDeltaFile();

      boolean isOverMaxSize = fileSize > this.config.getMaxFileSize();
      boolean isGT0 = fileSize > 0L;
      boolean isLargeFile = (isOverMaxSize) && (isGT0);
      // Example: with a batch size of 3 and a delta count of 4 the delta route is refused, so a
      // large file falls to metaDataOnly instead.
      boolean lessThanBatchSize = fe.getDeltaCount() <= this.config.getBatchSize();
      boolean useDeltaToUpload = (isInclude) && (lessThanBatchSize) && (isDeltaFile) && (isLargeFile);

      boolean metaDataOnly = (isInclude) && (!useDeltaToUpload) && (isLargeFile);

      boolean isDeltaEnabled = this.context.getFeatureSettings().isDeltaBlockEnabled();

      try
      {
        // When the delta feature is off, the file that would have gone as a delta takes the
        // metadata route, and a warning is logged.
        if ((useDeltaToUpload) && (!isDeltaEnabled)) {
          useDeltaToUpload = false;
          metaDataOnly = true;
          String errMsg = resources.getMessage("BS_DELTA_BLOCK_NOT_ENABLED");
          this.logger.fireWarning(errMsg);
          this.logger.logWarning(errMsg);
        }

        String processTask;
        String fileType;
        if (useDeltaToUpload) {
          // The temp file receives the generated delta. It is deleted in the outer finally,
          // whichever route is finally taken.
          File block = this.config.getDeltaTempFile(FileUtil.getFileName(fullFileName));
          try {
            EventDispatcher3 sink = new EventDispatcher3();
            sink.addListener(this.deltaListener);
            // The server's stored checksum data for this path; it is closed after generation even
            // if generation fails.
            InputStream in = openDeltaStream(fullFileName, fe.getHash());
            try {
              BlockSizeSetting blockSize = new BlockSizeSetting(fe.getBlockSizeSetting());
              DeltaGenerator deltaTask = new DeltaGenerator(blockSize, sink, 
                fullFileName, fileSize, block, in);

              deltaTask.run();
            }
            finally
            {
              in.close();
            }
            long deltaSize = block.length();
            // delta size as a percentage of the full file size
            long ratio = deltaSize * 100L / fileSize;

            Object[] paramValues = { ByteFormatUtil.formatBytes(deltaSize), ByteFormatUtil.formatBytes(fileSize), Long.toString(ratio) };
            String statusMsg = resources.getMessageWithArray("DB_DELTA_GENERATE_SUMMARY", paramValues);
            this.logger.fireMessage(statusMsg);
            this.logger.logMessage(statusMsg);

            // The threshold is getThreadCount(). With a value of 20, a ratio of 15 sends the
            // delta, while 25 logs DB_OVER_DELTA_RATIO and resends the whole file with its
            // checksum.
            boolean isDeltaOK = ratio < this.config.getThreadCount();

            if (isDeltaOK) {
              sendDeltaFile(updFileChunk, block.getPath(), relativeName, deltaSize, lastModified);
            }
            else {
              Object[] paramVals2 = { Long.toString(ratio), Integer.toString(this.config.getThreadCount()) };

              String lowNumThreadMsg = resources.getMessageWithArray("DB_OVER_DELTA_RATIO", paramVals2);

              this.logger.fireMessage(lowNumThreadMsg);
              this.logger.logMessage(lowNumThreadMsg);

              File checksumTempFile = this.config.getChecksumTempFile(FileUtil.getFileName(fullFileName));
              try
              {
                sendFile(updFileChunk, fullFileName, relativeName, "BS_UPDATED_FILE_PROCESS", true, checksumTempFile, "F", fileSize, lastModified);

                // Unlike the new-file path, the checksum data here follows the file in the same
                // current request, with no queueing in between.
                sendChecksumFile(updFileChunk, checksumTempFile.getPath(), relativeName, checksumTempFile.length(), checksumTempFile.lastModified());
              }
              finally
              {
                checksumTempFile.delete();
              }
            }
          }
          finally
          {
            block.delete();
          }
        }
        else
        {
          File checksumTempFile;
          if (metaDataOnly) {
            checksumTempFile = this.config.getChecksumTempFile(FileUtil.getFileName(fullFileName));
            try
            {
              processTask = "BS_UPDATED_FILE_PROCESS";
              fileType = "F";
              sendFile(updFileChunk, fullFileName, relativeName, processTask, metaDataOnly, checksumTempFile, fileType, fileSize, lastModified);

              sendChecksumFile(updFileChunk, checksumTempFile.getPath(), relativeName, checksumTempFile.length(), checksumTempFile.lastModified());
            }
            finally
            {
              checksumTempFile.delete();
            }
          } else {
            processTask = "BS_UPDATED_FILE_PROCESS";
            fileType = "F";
            sendNewFile(updFileChunk, fullFileName, relativeName, processTask, fileType, fileSize, lastModified);
          }
        }
      }
      catch (FileNotFoundException e) {
        String errMsg = resources.getMessageWithArg("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", fullFileName);
        this.logger.fireMessage(errMsg);
        this.logger.logMessage(errMsg);
      }
      catch (Exception e) {
        String errMsg = resources.getMessageWithArgs("BS_PROCESS_UPDATED_FILE_ERROR", fullFileName, e.getMessage());
        this.logger.fireError(errMsg);
        this.logger.logError(errMsg);
      }
    }
    if (!this.currentJob.isFirstChunk())
      this.outputQueue.put(this.currentJob);
  }

  protected void processDeletedFiles()
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    // A throwaway request is built only to obtain its runtime class for the reflective lookup.
    Class deleteFileChunk = new DeleteFilesRequest("", "", "", "", 0, this.context).getClass();

    processDeletedFileList(deleteFileChunk);
  }

  protected final void processDeletedFileList(Class deleteFileChunk) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
    if (this.stopped) {
      return;
    }
    Class paramTypes[] = { Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Integer.TYPE, this.context.getClass() };

    Object[] paramVals = { this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context };

    Constructor cons = deleteFileChunk.getConstructor(paramTypes);
    ChunkedUploadRequest deletedJob = (ChunkedUploadRequest)cons.newInstance(paramVals);

    int counter = 0;
    // The room left is the budget minus what the empty request already holds.
    long availableBlockSize = this.startTime - deletedJob.getTotalLength();

    Iterator iterDeleted = this.fileSource.deletedFilesIterator();
    while (iterDeleted.hasNext()) {
      if (this.stopped) {
        return;
      }
      if ((BackupFlags.periodicGc) && ((++this.gcCounter & 0x7F) == 0)) {
        System.gc();
      }

      FileEntry de = (FileEntry)iterDeleted.next();
      String relativeName = de.getPath();
      String statusMsg = this.resources.getMessageWithArg("BS_DELETED_FILE_PROCESS", relativeName);
      this.logger.fireMessage(statusMsg);
      long lastModified = de.getLastModified();

      FileChunk chunk = new FileChunk(relativeName, this.jobId, lastModified, "400");
      // A new request starts when the record does not fit or when 25 records are already in the
      // current one; the 26th entry opens the second request. The check runs before writing, so a
      // record larger than a fresh request's room is still written into that fresh request.
      if ((chunk.getChunkSize() > availableBlockSize) || ((counter % 25 == 0) && (counter != 0))) {
        this.outputQueue.put(deletedJob);
        deletedJob = (ChunkedUploadRequest)cons.newInstance(this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context);

        counter = 0;
        availableBlockSize = this.startTime - deletedJob.getTotalLength();
      }
      deletedJob.writeChunk(chunk.toBytes());
      availableBlockSize -= chunk.getChunkSize();
      // Released only after toBytes has copied its bytes into the request.
      chunk.release();
      counter++;
    }
    if (!deletedJob.isFirstChunk())
      this.outputQueue.put(deletedJob);
  }

  protected void processMovedFiles()
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    Class moveFileChunk = new MovedFileEntry2("", "", "", "", 0, this.context).getClass();

    processMovedFileList(moveFileChunk);
  }

  protected final void processMovedFileList(Class moveFileChunk) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
    if (this.stopped) {
      return;
    }
    Class paramTypes[] = { Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Integer.TYPE, this.context.getClass() };

    Object[] paramVals = { this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context };

    Constructor cons = moveFileChunk.getConstructor(paramTypes);
    ChunkedUploadRequest moveJob = (ChunkedUploadRequest)cons.newInstance(paramVals);

    int counter = 0;
    long availableBlockSize = this.startTime - moveJob.getTotalLength();

    Iterator iterMoved = this.fileSource.movedFilesIterator();
    while (iterMoved.hasNext()) {
      if (this.stopped) {
        return;
      }
      if ((BackupFlags.periodicGc) && ((++this.gcCounter & 0x7F) == 0)) {
        System.gc();
      }
      FileEntry me = (FileEntry)iterMoved.next();
      String oldFilename = me.getPath();
      String newFilename = me.getNewPath();

      String statusMsg = this.resources.getMessageWithArgs("BS_MOVED_FILE_PROCESS", oldFilename, newFilename);
      this.logger.fireMessage(statusMsg);
      long lastModified = me.getLastModified();
      FileChunk chunk = new FileChunk(this.jobId, oldFilename, newFilename, lastModified, "400");

      // Same rollover rule as for deletions, but with at most 10 move records per request.
      if ((chunk.getChunkSize() > availableBlockSize) || ((counter % 10 == 0) && (counter != 0))) {
        this.outputQueue.put(moveJob);
        moveJob = (ChunkedUploadRequest)cons.newInstance(this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context);

        counter = 0;
        availableBlockSize = this.startTime - moveJob.getTotalLength();
      }
      moveJob.writeChunk(chunk.toBytes());
      availableBlockSize -= chunk.getChunkSize();
      counter++;
      chunk.release();
    }
    if (!moveJob.isFirstChunk())
      this.outputQueue.put(moveJob);
  }

  protected void runFinalStep()
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    runFinalStepList(CopyFileJob.class);
  }

  /**
   * Hook for subclasses; in this class it adds nothing to any request.
   */
  protected void runFinalStepList(Class finalStepChunk)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
  }

  /**
   * Checksum files are sent as type C through PlainStream with transform id 8193 and produce no
   * metadata output of their own.
   */
  private final void sendChecksumFile(Class checksumFileChunk, String fullFileName, String relativeName, long fileSize, long lastModified)
    throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException, BackupException
  {
    String processTask = "BS_CHECKSUM_FILE_PROCESS";
    String fileType = "C";
    boolean metaDataOnly = false;
    File outputFile = null;
    boolean useFullDataStream = false;
    boolean usePlainDataFile = true;
    transferFile(checksumFileChunk, fullFileName, relativeName, processTask, metaDataOnly, outputFile, fileType, useFullDataStream, usePlainDataFile, fileSize, lastModified);
  }

  /**
   * Delta files are sent as type D through the configuration's stream, so they carry the cipher
   * transform id.
   */
  private final void sendDeltaFile(Class deltaFileChunk, String fullFileName, String relativeName, long fileSize, long lastModified)
    throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException, BackupException
  {
    String processTask = "BS_DELTA_FILE_PROCESS";
    String fileType = "D";
    boolean metaDataOnly = false;
    File outputFile = null;
    boolean useFullDataStream = false;
    boolean usePlainDataFile = false;
    transferFile(deltaFileChunk, fullFileName, relativeName, processTask, metaDataOnly, outputFile, fileType, useFullDataStream, usePlainDataFile, fileSize, lastModified);
  }

  private final void sendNewFile(Class newFileChunk, String fullFileName, String relativeName, String processTask, String fileType, long fileSize, long lastModified)
    throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException, BackupException
  {
    boolean metaDataOnly = false;
    File outputFile = null;
    boolean useFullDataStream = false;
    boolean usePlainDataFile = false;
    transferFile(newFileChunk, fullFileName, relativeName, processTask, metaDataOnly, outputFile, fileType, useFullDataStream, usePlainDataFile, fileSize, lastModified);
  }

  private final void sendFile(Class newFileChunk, String fullFileName, String relativeName, String processTask, boolean metaDataOnly, File outputFile, String fileType, long fileSize, long lastModified)
    throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException, BackupException
  {
    boolean useFullDataStream = false;
    boolean usePlainDataFile = false;
    transferFile(newFileChunk, fullFileName, relativeName, processTask, metaDataOnly, outputFile, fileType, useFullDataStream, usePlainDataFile, fileSize, lastModified);
  }

  /**
   * Picks the input stream from the flags: RawStream with transform 0, PlainStream with 8193, or
   * else the configuration's stream with the cipher transform id. Every caller in this class
   * passes useFullDataStream as false. With metaDataOnly, a block size is derived from the size
   * limit and the stream also writes into outputFile, whose parent folders are created first.
   */
  private final void transferFile(Class newFileChunk, String fullFileName, String relativeName, String processTask, boolean metaDataOnly, File outputFile, String fileType, boolean useFullDataStream, boolean usePlainDataFile, long fileSize, long lastModified)
    throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException, BackupException
  {
    if (this.stopped) {
      return;
    }

    // Each read returns at most 8192 bytes, so the request budget is checked in steps of that
    // size.
    byte[] dataArray = new byte[8192];

    Class paramTypes[] = { String.class, String.class, String.class, String.class, Integer.TYPE, this.context.getClass() };

    Object[] paramVals = { this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context };

    // This constructor is used only on rollover; the first chunk goes into the caller's
    // currentJob.
    Constructor cons = newFileChunk.getConstructor(paramTypes);

    DataOutputStream out = null;
    BackupStream inStream = null;
    try {
      int blockSize = -1;
      if (metaDataOnly) {
        int sizeLimit = this.config.getSizeLimit();
        BlockSizeSetting blockSizeSetting = new BlockSizeSetting(sizeLimit);
        blockSize = blockSizeSetting.blockSizeForLength(fileSize);

        File parentFile = outputFile.getParentFile();
        if ((parentFile != null) && (!parentFile.exists())) {
          parentFile.mkdirs();
        }
        out = new DataOutputStream(new FileOutputStream(outputFile));

        if (useFullDataStream)
          inStream = new RawStream(fullFileName, fileSize);
        else if (usePlainDataFile) {
          inStream = new PlainStream(fullFileName, fileSize);
        }
        else
          inStream = this.config.openStreamWithOutput(fullFileName, fileSize, out, blockSize);
      }
      else {
        if (useFullDataStream)
          inStream = new RawStream(fullFileName, fileSize);
        else if (usePlainDataFile)
          inStream = new PlainStream(fullFileName, fileSize);
        else {
          inStream = this.config.openStream(fullFileName, fileSize);
        }
      }

      String dataTransform = "";
      if (useFullDataStream)
        dataTransform = "0";
      else if (usePlainDataFile)
        dataTransform = "8193";
      else {
        dataTransform = this.config.getCipherSettings().getTransformId();
      }

      long counter = 1L;

      FileChunk chunk = new FileChunk(relativeName, this.jobId, lastModified, dataTransform, "400", counter, fileSize, fileType, blockSize);

      long availableBlockSize = this.startTime - this.currentJob.getTotalLength();
      int numByte;
      while ((numByte = inStream.readBytes(dataArray)) != -1) {
        if (this.stopped) {
          return;
        }
        // A zero-byte read changes neither the chunk nor the budget.
        if (numByte == 0) {
          continue;
        }
        // counter here is the chunk number of this file, not the shared gcCounter.
        if ((BackupFlags.periodicGc) && ((counter & 0x7F) == 0)) {
          System.gc();
        }
        // Strictly less: with 100 bytes of room and a 100-byte read, the request rolls over. So
        // each request holds at most one chunk of a given file, and the chunks are numbered 1, 2,
        // 3 and so on.
        if (numByte < availableBlockSize) {
          chunk.write(dataArray, 0, numByte);
        } else {
          // current request is full: queue it and continue with a new request and chunk
          float percent = inStream.getProgress();

          String statusMsg = this.resources.getMessageWithArgs(processTask, new Float(percent), relativeName);
          this.logger.fireMessage(statusMsg);

          // The full chunk is written before the request is queued. The read that did not fit then
          // becomes the first data of chunk counter+1 in the new request.
          this.currentJob.writeChunk(chunk.toBytes());
          this.outputQueue.put(this.currentJob);
          this.currentJob = ((ChunkedUploadRequest)cons.newInstance(this.account, this.password, this.hostName, this.jobId, new Integer(this.threadInfo.nextId()), this.context));

          chunk.release();
          chunk = new FileChunk(relativeName, this.jobId, lastModified, dataTransform, "400", ++counter, fileSize, fileType, blockSize);

          availableBlockSize = this.startTime - this.currentJob.getTotalLength();
          chunk.write(dataArray, 0, numByte);
        }
        availableBlockSize -= numByte;
      }

      float percent = inStream.getProgress();
      String statusMsg = this.resources.getMessageWithArgs(processTask, new Float(percent), relativeName);
      this.logger.fireMessage(statusMsg);

      // Only the last chunk of a file gets the file's checksum. It is written into currentJob but
      // not queued here. It goes out with the next rollover or with the flush after the caller's
      // loop, so later files can share the same request.
      chunk.setChecksum(inStream.getChecksum());
      this.currentJob.writeChunk(chunk.toBytes());
      chunk.release();
    }
    finally {
      // A stop inside the loop returns before the last chunk is written; both streams are still
      // closed here.
      if (inStream != null) {
        inStream.closeStream();
      }
      if (out != null)
        out.close();
    }
  }

  private final InputStream openDeltaStream(String fullFileName, String hash)
    throws IOException
  {
    // Asks for the Current version of the path, so the delta is built against the latest stored
    // copy.
    UploadRequest deltaRequest = new FetchFileRequest(this.account, this.password, this.hostName, "Current", fullFileName, 1, this.context);
    // the stored file's checksum file, which the delta is built against
    deltaRequest.putString("TYPE", "C");

    try {
      return new ProgressStream(deltaRequest.send());
    } catch (Exception e) {
      // Any failure while sending becomes an IOException that keeps only the message, not the
      // cause.
      throw new IOException(e.getMessage());
    }
  }

  protected final AppContext getContext() {
    return this.context;
  }

  static final ObcRes getResources() {
    return resources;
  }

  // Static accessors for the generator's listeners.
  static final boolean setStopped(RequestGenerator generator, boolean stopped) {
    // Returns the value just assigned, as a Java assignment expression does.
    return generator.stopped = stopped;
  }

  static final String setStatus(RequestGenerator generator, String status) {
    return generator.status = status;
  }

  static final BlockingBuffer getOutputQueue(RequestGenerator generator) {
    return generator.outputQueue;
  }

  static final Logger getLogger(RequestGenerator generator) {
    return generator.logger;
  }
}
