/*
 * Builds upload batches for the files that a file-list comparison found unchanged and puts them on
 * a shared blocking queue. Each process or run method creates a throwaway instance of one batch
 * class only to get its Class object, and the matching list method of the base class or
 * runFinalStepList then builds batches of that class by reflection. runFinalStepList registers a
 * progress listener for its duration, logs and packs one chunk per unchanged file, and starts a
 * new batch whenever the current one runs out of space or already holds ten chunks.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

public class CopyFileTask extends RequestGenerator {
    private LogEventListener progressCounter;
    private static ObcRes messages = AppContext.getResources();
    private BackupSource job;
    private String serverName;
    private String serverVersion;
    private String clientName;
    private String jobName;
    private long totalSize;
    private BlockingBuffer queue;
    private IdSequence config3;
    private FileListComparer fileList;
    private Logger progress;

    /**
     * The constructor keeps the login name and password from the context's server info, the backup
     * set id and the job name; every reflective batch constructor gets these four strings in that
     * order, then a fresh id from the sequence and the context.
     */
    public CopyFileTask(final BackupSetup fileList, final Logger progressMonitor, final BackupSource backup, final String jobName, final BlockingBuffer queue,
            final IdSequence config, final AppContext conf) {
        super(fileList, progressMonitor, backup, jobName, queue, config, conf);
        this.progressCounter = new TreeEventHandler(this);
        this.job = backup;
        this.fileList = fileList;
        this.totalSize = backup.getBlockSize();
        this.progress = progressMonitor;
        this.queue = queue;
        this.serverName = conf.getServerInfo().getLoginName();
        this.serverVersion = conf.getServerInfo().getPassword();
        this.clientName = backup.getBackupSetId();
        this.jobName = jobName;
        this.config3 = config;
    }

    protected final void processNewFiles() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException {
        // The empty strings and zero only satisfy the constructor; the instance is discarded and
        // only its runtime class is passed on.
        this.processNewFileList(new NewFileItem("", "", "", "", 0, this.getContext()).getClass());
    }

    protected final void processUpdatedFiles() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException {
        this.processUpdatedFileList(new DirCopyBatch("", "", "", "", 0, this.getContext()).getClass());
    }

    protected final void processDeletedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException, InvocationTargetException {
        this.processDeletedFileList(new ExistCopyBatch("", "", "", "", 0, this.getContext()).getClass());
    }

    protected final void processMovedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException, InvocationTargetException {
        this.processMovedFileList(new MoveBatch("", "", "", "", 0, this.getContext()).getClass());
    }

    protected final void runFinalStep() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException, InvocationTargetException {
        this.runFinalStepList(new VerifyBatch("", "", "", "", 0, this.getContext()).getClass());
    }

    protected final void runFinalStepList(final Class clazz) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InterruptedException, NoSuchMethodException, InvocationTargetException {
        final String backupID = "Current";
        final String currentFileSet = this.jobName;

        // Registered before the try so that the finally block removes it in every case, including
        // an early return after a stop and an exception from reflection.
        this.progress.addProgressListener(this.progressCounter);
        try {
            if (this.isStopped()) {
                return;
            }
            // The lookup needs a public constructor taking four Strings, a primitive int and a
            // last parameter whose type equals the runtime class of the current context.
            final Constructor constuor = clazz.getConstructor(new Class[] { Class.forName("java.lang.String"),
                    Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Integer.TYPE, this.getContext().getClass() });
            ChunkedUploadRequest batch = (ChunkedUploadRequest) constuor.newInstance(new Object[] { this.serverName, this.serverVersion,
                    this.clientName, this.jobName, new Integer(this.config3.nextId()), this.getContext() });
            int index = 0;
            // Space left in the batch is the configured block size minus whatever length the
            // freshly built batch already reports.
            long remainSize = this.totalSize - batch.getTotalLength();
            final Iterator i = this.fileList.unchangedFilesIterator();

            while (i.hasNext()) {
                // A stop returns at once; the batch being filled at that moment is then not
                // queued.
                if (this.isStopped()) {
                    return;
                }
                final String file = ((FileEntry) i.next()).getPath();
                final String path = file;

                final String verifyMsg = CopyFileTask.messages.getMessage("BS_COPY_FILE_PROCESS", new Object[] { backupID, file, currentFileSet, path });

                this.progress.logMessage(verifyMsg);

                final FileChunk chunk = new FileChunk(this.jobName, backupID, file, currentFileSet, path, "400");

                // The batch is queued and replaced when the next chunk would not fit or ten chunks
                // are already in it. Example: block size 1000 and a new batch of length 100 leave
                // 900; three 300-byte chunks bring that to 0, so the fourth exceeds it and starts
                // a new batch. index is reset with each new batch, so index % 10 == 0 with index
                // != 0 means exactly ten chunks.
                if (chunk.getTotalLength() > remainSize || index % 10 == 0 && index != 0) {
                    this.queue.put(batch);
                    batch = (ChunkedUploadRequest) constuor.newInstance(new Object[] { this.serverName, this.serverVersion, this.clientName,
                            this.jobName, new Integer(this.config3.nextId()), this.getContext() });
                    index = 0;
                    remainSize = this.totalSize - batch.getTotalLength();
                }

                // The remaining space is reduced only after the bytes are written, and the chunk
                // is cleared once they are in the batch.
                batch.writeChunk(chunk.toByteArray());

                remainSize -= chunk.getTotalLength();
                ++index;
                chunk.clear();
            }

            // Batches filled inside the loop were queued already; this queues only the trailing
            // one, and only when isFirstChunk returns false.
            if (!batch.isFirstChunk()) {
                this.queue.put(batch);
            }
        } finally {
            this.progress.removeProgressListener(this.progressCounter);
        }
    }

    /**
     * Gives code outside the instance the queue that the batches are put on.
     */
    static final BlockingBuffer getQueue(final CopyFileTask copyfiletask) {
        return copyfiletask.queue;
    }
}
