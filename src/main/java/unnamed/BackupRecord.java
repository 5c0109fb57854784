package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Metadata record stored in a 1536-byte MetaFile. Unknown numbers default to -1, fbjId defaults to
 * "-1", and type defaults to "D".
 */
public class BackupRecord implements BlockSizes {
    private String type;
    private String fullPath;
    private String jobName;
    private String lastRun;
    private long checksum;
    private long originalSize;
    private String cryptoMode;
    private boolean complete;
    private String client;
    private long size;
    private File file;
    private String note;
    private int dataNo;
    private int dbz;
    private String fbjId;
    private BackupRecord linkedRecord;

    public BackupRecord() {
        this.type = "D";
        this.fullPath = "";
        this.jobName = "";
        this.lastRun = "";
        this.checksum = -1L;
        this.originalSize = -1L;
        this.cryptoMode = "";
        this.complete = false;
        this.client = "";
        this.size = 1536L;
        this.file = null;
        this.note = "";
        this.dataNo = -1;
        this.dbz = -1;
        this.fbjId = "-1";
        this.linkedRecord = null;
    }

    /**
     * Loads from the file at once. Read and parse errors propagate out of the constructor.
     */
    public BackupRecord(final File f) throws IOException {
        this.type = "D";
        this.fullPath = "";
        this.jobName = "";
        this.lastRun = "";
        this.checksum = -1L;
        this.originalSize = -1L;
        this.cryptoMode = "";
        this.complete = false;
        this.client = "";
        this.size = 1536L;
        this.file = null;
        this.note = "";
        this.dataNo = -1;
        this.dbz = -1;
        this.fbjId = "-1";
        this.linkedRecord = null;
        this.file = f;
        this.load();
    }

    public BackupRecord(final String type, final String job, final String path, final String last, final long checkSum, final String crypto, final boolean complete, final String client, final long size, final long originalSize) {
        // Leaves note empty, sets dataNo and dbz to -1, and sets fbjId to "-1".
        this(type, job, path, last, checkSum, crypto, complete, client, size, originalSize, "", -1, -1, "-1");
    }

    public BackupRecord(final String type, final String job, final String path, final String last, final long checkSum, final String crypto, final boolean complete, final String client, final long size, final long originalSize, final String vBlockSize, final int dataNo, final int dbz, final String fbjId) {
        this.type = "D";
        this.fullPath = "";
        this.jobName = "";
        this.lastRun = "";
        this.checksum = -1L;
        this.originalSize = -1L;
        this.cryptoMode = "";
        this.complete = false;
        this.client = "";
        this.size = 1536L;
        this.file = null;
        this.note = "";
        this.dataNo = -1;
        this.dbz = -1;
        this.fbjId = "-1";
        this.linkedRecord = null;
        this.type = type;
        this.jobName = job;
        this.fullPath = path;
        this.lastRun = last;
        this.checksum = checkSum;
        this.cryptoMode = crypto;
        this.complete = complete;
        this.client = client;
        this.size = size;
        this.originalSize = originalSize;
        this.note = vBlockSize;
        this.dataNo = dataNo;
        this.dbz = dbz;
        this.fbjId = fbjId;
    }

    public final String getFbjId() {
        return this.fbjId;
    }

    /**
     * Returns the parent directory of the given path, not a changed name.
     */
    public static final String sanitizeName(String pn) {
        pn = FileUtil.getParentDirectory(pn);
        return pn;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setSize(final long size) {
        this.size = size;
    }

    public final String getLastRun() {
        return this.lastRun;
    }

    public final long getChecksum() {
        return this.checksum;
    }

    public final void setChecksum(final long checksum) {
        this.checksum = checksum;
    }

    public final long getOriginalSize() {
        return this.originalSize;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isTypeNotT() {
        return !"T".equals(this.type);
    }

    public final boolean isTypeT() {
        return "T".equals(this.type);
    }

    public final String getJob() {
        return this.jobName;
    }

    public final String getFullPath() {
        return this.fullPath;
    }

    public final String getCryptoMode() {
        return this.cryptoMode;
    }

    public final boolean isComplete() {
        return this.complete;
    }

    public final void setComplete(final boolean complete) {
        this.complete = complete;
    }

    public final String getClient() {
        return this.client;
    }

    /**
     * Does nothing without a file. CHKSUM and SIZE must be present and numeric, or parseLong
     * throws NumberFormatException.
     */
    public final void load() throws IOException {
        if (this.file == null) {
            return;
        }
        final MetaFile m = new MetaFile(this.file, 1536, null);
        m.read();
        this.type = m.getString("TYPE");
        this.fullPath = m.getString("FULLPATH");
        this.jobName = m.getString("JOB");
        this.lastRun = m.getString("LAST");
        this.checksum = Long.parseLong(m.getString("CHKSUM"));
        this.cryptoMode = m.getString("CRYPTO");
        // Only the exact value "T" counts as complete.
        this.complete = "T".equals(m.getString("COMPLETE"));
        this.client = m.getString("CLIENT");
        this.size = Long.parseLong(m.getString("SIZE"));
        final String len1 = m.getString("OSIZE");
        // OSIZE, DNO, DBZ and FBJ may be absent and then fall back to -1 or "-1".
        this.originalSize = (len1 != null) ? Long.parseLong(len1) : -1L;
        final String vBlockSize = m.getString("DNO");
        this.dataNo = ((vBlockSize != null) ? Integer.parseInt(vBlockSize) : -1);
        final String dbizSize = m.getString("DBZ");
        this.dbz = ((dbizSize != null) ? Integer.parseInt(dbizSize) : -1);
        this.fbjId = m.getString("FBJ");
        this.fbjId = ((this.fbjId != null) ? this.fbjId : "-1");
    }

    public final int getDataNo() {
        return this.dataNo;
    }

    public final int getDbz() {
        return this.dbz;
    }

    /**
     * Nothing is written without a file, or for records of type "T".
     */
    public final void save() throws IOException {
        if (this.file == null) {
            return;
        }
        if (this.isTypeT()) {
            return;
        }
        final MetaFile m = new MetaFile(this.file, 1536, null);
        m.putText("FULLPATH", this.fullPath);
        m.putText("TYPE", this.type);
        m.putText("COMPLETE", this.complete ? "T" : "F");
        m.putText("JOB", this.jobName);
        m.putText("CLIENT", this.client);
        m.putText("LAST", this.lastRun);
        m.putText("CHKSUM", Long.toString(this.checksum));
        m.putText("CRYPTO", this.cryptoMode);
        m.putLong("SIZE", this.size);
        m.putLong("OSIZE", this.originalSize);
        m.putLong("DNO", this.dataNo);
        m.putLong("DBZ", this.dbz);
        m.putText("FBJ", this.fbjId);
        m.write();
    }

    /**
     * Writes the same keys as save, but with no file and for any type. Keep both in step with
     * load.
     */
    public final byte[] toBytes() {
        final MetaFile m = new MetaFile(null, 1536, null);
        m.putText("FULLPATH", this.fullPath);
        m.putText("TYPE", this.type);
        m.putText("COMPLETE", this.complete ? "T" : "F");
        m.putText("JOB", this.jobName);
        m.putText("CLIENT", this.client);
        m.putText("LAST", this.lastRun);
        m.putText("CHKSUM", Long.toString(this.checksum));
        m.putText("CRYPTO", this.cryptoMode);
        m.putLong("SIZE", this.size);
        m.putLong("OSIZE", this.originalSize);
        m.putLong("DNO", this.dataNo);
        m.putLong("DBZ", this.dbz);
        m.putText("FBJ", this.fbjId);
        return m.toByteArray();
    }

    public final File getFile() {
        return this.file;
    }

    final void setFile(final File f) {
        this.file = f;
    }
}
