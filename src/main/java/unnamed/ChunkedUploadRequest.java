/*
 * Builds an upload request that carries the backup set, the job, and a sequence number, a client
 * encoding or both as named parameters. Binary chunks are then added as numbered parameters FILE1,
 * FILE2 and so on. buildQuery produces the query string that identifies the user, version, OS,
 * client IP and backup set. Subclasses supply the rest of the request, and finish defers to the
 * parent.
 */
package unnamed;

public abstract class ChunkedUploadRequest extends UploadRequest {
    /**
     * Number the next chunk will get; starting at 1 makes the first chunk FILE1 and keeps
     * isFirstChunk true until a chunk is written.
     */
    private int chunkIndex = 1;

    private String backupSet = "";

    private String userName;

    /*
     * Sets the backup set, backup job and sequence number parameters.
     */
    public ChunkedUploadRequest(String userName, String password,
            String backupSet, String backupJob, long processStartTime,
            AppContext context) {
        super(userName, password, context);
        putString("BACKUP_SET", backupSet);
        putString("BACKUP_JOB", backupJob);
        putLong("SEQ", processStartTime);
        this.backupSet = backupSet;
        this.userName = userName;
    }

    /**
     * Same as the first constructor, but it also sends the client encoding as the OTHERS
     * parameter.
     */
    public ChunkedUploadRequest(String userName, String password,
            String backupSet, String backupJob, long processStartTime,
            String clientEncoding, AppContext context) {
        super(userName, password, context);
        putString("BACKUP_SET", backupSet);
        putString("BACKUP_JOB", backupJob);
        putLong("SEQ", processStartTime);
        putString("OTHERS", clientEncoding);
        this.backupSet = backupSet;
        this.userName = userName;
    }

    /*
     * Sets the backup set, backup job and other parameters.
     */
    public ChunkedUploadRequest(String userName, String password,
            String backupSet, String backupJob, String clientEncoding,
            AppContext context) {
        super(userName, password, context);
        putString("BACKUP_SET", backupSet);
        putString("BACKUP_JOB", backupJob);
        putString("OTHERS", clientEncoding);
        this.backupSet = backupSet;
        this.userName = userName;
    }

    public final void writeChunk(byte[] chunk) {
        if (chunk == null) {
            return;
        }
        // Each non-null chunk gets its own parameter name. For example, the third call writes
        // FILE3 and leaves chunkIndex at 4. A null chunk neither writes nor advances the counter.
        putBytes(new StringBuffer().append("FILE").append(Integer.toString(chunkIndex)).toString(), chunk);
        chunkIndex++;
    }

    public final boolean isFirstChunk() {
        return chunkIndex == 1;
    }

    protected final String getBackupSet() {
        return backupSet;
    }

    protected final String buildQuery() {
        // The result begins with "?" so it can be appended directly to a remote path, as
        // DeletedFileSet does.
        StringBuffer qryBuf = new StringBuffer();
        qryBuf.append("?u=").append(UrlCodec.encode(userName));
        qryBuf.append("&ver=").append(Constants.formatVersion);
        // The user, OS name and backup set are URL-encoded. The version and IP are appended as
        // they are.
        qryBuf.append("&os=").append(
                UrlCodec.encode(Constants.osNameCopy));
        qryBuf.append("&ip=").append(getIpAddress());
        qryBuf.append("&bset=").append(UrlCodec.encode(getBackupSet()));
        return qryBuf.toString();
    }

    public final void finish() {
        super.finish();
    }
}
