/*
 * A request generator whose five process steps each hand RequestGenerator's matching list method
 * the class of one record type. The types are NewFileRecord, UpdatedFileInfo, DeletedFileRecord,
 * MovedFileRecord and FinalStepRecord. Each class is obtained by building a throwaway instance
 * with empty strings and zero. The constructor passes everything to the superclass and keeps
 * copies of the profile credentials, set id, block size and destination. The declared reflection
 * exceptions belong to those list methods.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.lang.reflect.InvocationTargetException;

public class JobRunner extends RequestGenerator
{
  private LogEventListener listener = new JobRunnerListener(this);
  private static ObcRes res = AppContext.getResources();

  private BackupSource backupSet;
  private String userName;
  private String password;
  private String folder;
  private String label;
  private long maxSize;
  private BlockingBuffer descriptor;
  private IdSequence schedule;
  private FileListComparer sourceSet;
  private Logger eventSink;

  public JobRunner(LocalRestorePanel panel, Logger logger, BackupSource backupSource,
                   String destination, BlockingBuffer descriptor, IdSequence idSequence,
                   AppContext context)
  {
    super(panel, logger, backupSource, destination, descriptor, idSequence, context);
    this.backupSet = backupSource;
    // The panel is stored as the FileListComparer, so a LocalRestorePanel must also be one.
    this.sourceSet  = panel;
    this.maxSize = backupSource.getBlockSize();
    eventSink  = logger;
    this.descriptor = descriptor;
    // Credentials are read from the profile once, at construction, so later profile changes are
    // not seen.
    userName       = context.getProfile().getUserName();
    password       = context.getProfile().getPassword();
    folder   = backupSource.getBackupSetId();
    label= destination;
    schedule = idSequence;
  }

  protected final void processNewFiles() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    // The instance serves only to obtain its class and is then discarded; building it still runs
    // the record constructor with getContext().
    processNewFileList( new NewFileRecord( "", "", "", "", 0, getContext()).getClass());
  }

  protected final void processUpdatedFiles() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    processUpdatedFileList( new UpdatedFileInfo( "", "", "", "", 0, getContext()).getClass());
  }

  protected final void processDeletedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    processDeletedFileList( new DeletedFileRecord( "", "", "", "", 0, getContext()).getClass());
  }

  protected final void processMovedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    processMovedFileList( new MovedFileRecord( "", "", "", "", 0, getContext()).getClass());
  }

  protected final void runFinalStep() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    runFinalStepList( new FinalStepRecord( "", "", "", "", 0, getContext()).getClass());
  }

  static final BlockingBuffer getDescriptor(JobRunner jobRunner)
  {
    return jobRunner.descriptor;
  }
}
