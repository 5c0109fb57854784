/*
 * Runs one Oracle backup job on the calling thread. run starts the job logger, calls doBackup, and
 * in finally logs an end message chosen from succeeded and finished, unregisters the listener and
 * stops the logger. doBackup prepares the set, starts the status watcher thread, sends a start-log
 * request, runs the pre-backup commands, runs the database or archived-log step, uploads files
 * unless finished is set, and then runs the post-backup commands. The static accessors expose the
 * fields to other classes, and setFinished is the only shown way to change finished.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;

public class BackupJob2 extends BaseBackupTask
{
  /**
   * Built with this job and started once in doBackup; a Thread cannot be started twice, so
   * doBackup must run only once per instance.
   */
  private Thread worker = new StatusFileWatcher(this);
  /**
   * Registered on eventSink in the constructor and removed only in run's finally block.
   */
  private EventListener listener = new ReportEventListener(this);

  private ObcRes res = AppContext.getResources();
  /**
   * Checked at three points. When true, verifyConnection skips the start request. After the
   * database step, a true value skips the upload. At the end of run, it selects the stop-by-user
   * message when the job did not succeed.
   */
  private boolean finished          = false;
  /**
   * Becomes true only at the end of doBackup, and only if uploadFailed is false.
   */
  private boolean succeeded         = false;
  /**
   * Set by uploadFiles when sendFiles throws; it keeps succeeded false.
   */
  private boolean uploadFailed      = false;

  private BackupSource job;
  private Logger eventSink;
  private String startTimeText;
  private String type;
  private FileList queue        = new FileList();
  private BackupJobLogger logWriter;
  /**
   * Supplies the ids passed to the start-log and end-log requests through nextId, and the
   * connection settings for the file-list request.
   */
  private IdSequence settings = new IdSequence();
  private long startMillis;
  private AppContext owner;

  public BackupJob2(AppContext owner, String backupSetId, String startTimeText, String type, Logger eventSink)
  {
    super(eventSink);
    this.owner             = owner;
    this.job               = owner.getConnectionInfo().getBackupSet( backupSetId);
    this.eventSink         = eventSink;
    this.type              = type;
    this.startTimeText     = startTimeText;
    // The pattern is yyyy-MM-dd-HH-mm-ss; if parseDate returns null, startMillis falls back to the
    // current time.
    Date date              = TimeZoneUtil.parseDate(startTimeText, "yyyy-MM-dd-HH-mm-ss");
    this.startMillis       = (date == null) ? System.currentTimeMillis() : date.getTime();
    eventSink.addListener(listener);
  }

  public final void run()
  {
    // Called outside the try block, so an exception here skips the end message and the listener
    // removal.
    startLogWriter();

    try
    {
      doBackup();
    }
    catch (Exception e)
    {
      eventSink.logError(e);
    }
    finally
    {
      // The message is chosen in this order. Success gives the success message. Otherwise finished
      // gives the user-stop message. Anything else gives the system-error message with an empty
      // argument. For example, a failed upload with finished false logs the system-error message.
      eventSink.logEnd(succeeded ? res.getMessage("BS_STOP_SUCCESS")
        : finished ? res.getMessage("BS_STOP_BY_USER") : res.formatMessage("BS_STOP_BY_SYSTEM_ERROR", ""));
      eventSink.removeListener(listener);
      stopLogWriter();
    }
  }

  private final void doBackup() throws InterruptedException
  {
    prepareBackup(job);
    // Lowers the priority of the thread running the whole job, not just of the worker.
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

    String message = res.getMessage("BS_START");
    eventSink.logInfo(message);
    worker.start();
    // An interrupt during this half-second wait throws InterruptedException; run catches it and
    // logs it as an error.
    Thread.sleep(500);

    // A failed start request only logs a warning, and the backup continues.
    verifyConnection();
    // If the pre-backup commands throw, the try below is never entered, so the post-backup
    // commands do not run.
    runPreBackupCommands(job.getExtraPaths());
    try
    {
      runDatabaseOrLog();
      if (!finished)
        uploadFiles();
    }
    finally
    {
      // Runs in finally, so the linked-path commands run even when the database step or the upload
      // throws.
      runPostBackupCommands(job.getLinkedPaths());
    }

    // Set only when doBackup returns normally and the upload did not fail. Errors inside
    // runDatabaseOrLog are logged there and do not stop this line.
    succeeded = !uploadFailed;
  }

  /**
   * The type chooses the work: "DATABASE" backs up the selected tablespaces and "LOG" backs up the
   * archived logs. Any other type only opens and closes the OracleBackup. Exceptions are logged by
   * message and not rethrown, so succeeded can still become true after a failure here.
   */
  private final void runDatabaseOrLog()
  {
    String host= job.getHost();
    String loginName= job.getLoginName();

    String instanceName= job.getInstanceName();
    String oracle_home= job.getDataAlias();
    String oracle_sid= job.getDataDir();

    int timeoutSeconds= job.getTimeoutSeconds();

    // The working directory is the absolute path of parentDir/backupSetId.
    String currentWorkingDirectory= new File(new File( job.getParentDir()),
                                             job.getBackupSetId()).getAbsolutePath();
    try
    {
      OracleBackup oracleBackup= new OracleBackup(instanceName, oracle_home, oracle_sid,
                                                  host, loginName, currentWorkingDirectory);
      try
      {
        if ("DATABASE".equals(type))
        {
          Collection dataFolders= oracleBackup.listTableSpaces();

          // Drops each tablespace whose path is not selected in the set. On Unix, "USERS" is
          // checked as "Oracle Database Server/USERS".
          for (Iterator iterator= dataFolders.iterator(); iterator.hasNext();)
          {
            String folder= (String) iterator.next();
            String folderX= "Oracle Database Server" + File.separator + folder;
            if (!job.isSelected(folderX))
              iterator.remove();
          }

          oracleBackup.runDatabaseBackup(eventSink, dataFolders, timeoutSeconds);
        } else if ("LOG".equals(type))
          oracleBackup.runArchivedLogBackup(eventSink, timeoutSeconds);
      }
      finally
      {
        // Closed in finally, so the OracleBackup is released even when a backup call throws.
        oracleBackup.close();
      }
    }
    catch (Exception e)
    {
      eventSink.logError(e.getMessage());
    }
  }

  /**
   * Sends the working folder's copies that OracleDatabaseScanner lets through to the server: they
   * are compared with the server's list of the set, the new, changed, moved and deleted ones go as
   * oracledb requests (ReflectionProbe), and the end of the job is logged there.
   */
  private final void uploadFiles()
  {
    // Catches every exception from the transfer, logs only its message, and sets uploadFailed so
    // that doBackup leaves succeeded false.
    try
    {
      sendFiles();
    }
    catch (Exception e)
    {
      eventSink.logError(e.getMessage());
      uploadFailed = true;
    }
  }

  private final void sendFiles() throws Exception
  {
    BackupSource2 info= owner.getConnectionInfo();
    FilePathTree remoteTree= new FilePathTree(FilePathTree.createTreeFile(job.getIpcDirectory()), "ROOT");
    // Stays null until the scanner exists, so finally closes a local tree only if one was built.
    // remoteTree is opened before the try, so its close always pairs with a successful open.
    LocalFileTree localTree= null;
    remoteTree.open();
    try
    {
      InputStream in= new GetFileListRequest(info.getLoginName(), info.getPassword(), job.getBackupSetId(),
                                             startTimeText, settings.getConnectionSettings(), owner).send();
      try
      {
        // The server's file list for this set and start time is loaded into the tree file in the
        // IPC directory before the local scan starts.
        remoteTree.load(in);
      }
      finally
      {
        in.close();
      }
      OracleDatabaseScanner scanner= new OracleDatabaseScanner(LocalFileTree.newLocalTree(job.getIpcDirectory()), owner);
      // Assigned before open so that finally closes the scanner if open or collectFiles throws.
      // After collectFiles returns, its result replaces the scanner and is the tree closed.
      localTree= scanner;
      scanner.open();
      localTree= scanner.collectFiles(job, eventSink);
      FileListComparer comparer= new FileListComparer(job, eventSink);
      // One CountingSemaphore with count 2 is shared by the request generator and sendChanges.
      BlockingBuffer taskPool= new CountingSemaphore(2);
      ReflectionProbe generator= new ReflectionProbe(comparer, eventSink, job, startTimeText, taskPool, settings, owner);
      sendChanges(comparer, remoteTree, localTree, generator, eventSink, taskPool, job.getName());
      // Sent with the generator's status only after sendChanges returns; any earlier exception
      // skips it.
      new EndBackupLogFile(info.getLoginName(), info.getPassword(), job.getBackupSetId(), startTimeText,
                           settings.nextId(), generator.getStatus(), owner).execute(eventSink);
    }
    finally
    {
      if (localTree != null)
        localTree.close();
      remoteTree.close();
    }
  }

  /**
   * Sends the start-log request using the profile's user name and reads the first reply line. Any
   * line other than "<Reply><OK/></Reply>", including null for an empty reply, is thrown and
   * becomes a BS_LOG_START_ERROR warning.
   */
  private final void verifyConnection()
  {
    if (finished)
      return;

    try
    {
      BackupSource2 connInfo = owner.getProfile();
      String userName        = connInfo.getUserName();
      String password        = connInfo.getPassword();

      StartBackupLogFile2 cmdStart = new StartBackupLogFile2( userName, password, job.getBackupSetId(), startTimeText, settings.nextId(), owner);
      InputStream in         = cmdStart.send();
      BufferedReader reader  = new BufferedReader(new InputStreamReader(in));
      String line;
      try
      {
        line                 = reader.readLine();
      }
      finally
      {
        // Closing the reader also closes the request's input stream.
        reader.close();
      }

      if ("<Reply><OK/></Reply>".equals(line)) return;
      throw new Exception(line);
    }
    catch (Exception et)
    {
      String msg = res.formatMessage("BS_LOG_START_ERROR", et.getMessage());
      eventSink.logWarn(msg);
    }
  }

  private final void startLogWriter()
  {
    logWriter= new BackupJobLogger(job.getBackupSetId(), startTimeText, owner);
    logWriter.startLogging();
  }

  private final void stopLogWriter()
  {
    if (logWriter != null)
      logWriter.stop();
  }

  static final BackupSource getJob(BackupJob2 backupJob)
  {
    return backupJob.job;
  }

  static final Logger getEventSink(BackupJob2 backupJob)
  {
    return backupJob.eventSink;
  }

  static final boolean isFinished(BackupJob2 backupJob)
  {
    return backupJob.finished;
  }

  static final FileList getQueue(BackupJob2 backupJob)
  {
    return backupJob.queue;
  }

  static final boolean isSucceeded(BackupJob2 backupJob)
  {
    return backupJob.succeeded;
  }

  static final BackupJobLogger getLogWriter(BackupJob2 backupJob)
  {
    return backupJob.logWriter;
  }

  static final AppContext getOwner(BackupJob2 backupJob)
  {
    return backupJob.owner;
  }

  static final String getStartTimeText(BackupJob2 backupJob)
  {
    return backupJob.startTimeText;
  }

  /**
   * Stores the value and returns it; it is the only shown writer of finished.
   */
  static final boolean setFinished(BackupJob2 backupJob, boolean boolValue)
  {
    return backupJob.finished = boolValue;
  }
}
