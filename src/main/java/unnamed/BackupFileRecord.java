/*
 * Holds one file record's metadata, which comes from the constructor arguments, from a MetaFile
 * attribute file, or from a binary stream. writeTo and readFrom carry the fields in one fixed
 * order and then follow a singly linked chain through nextRecord, so a whole chain travels as one
 * stream. The state tests read the one-letter type code, and isActiveCurrent also weighs status
 * and dno.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public class BackupFileRecord extends ArchiveSource implements BlockSizes
{
	/**
	 * A new record starts with type "D", so isDeferred and isNotDone are true until a load or read
	 * replaces it.
	 */
	private String type = "D";
	private String fullPath = "";
	private String job = "";
	private String lastRun = "";
    /**
     * -1 marks checksum and originalSize as unknown until a load or read sets them.
     */
    private long checksum = -1;
    private long originalSize = -1;
    private String cryptoMode = "";
    private boolean complete = false;
    private String client = "";
    private long size = 1536;
    private File file = null;
    private String status = "";

    private int dno = -1;
    private int dbzCount = -1;
	private String fbjKey = "-1";

	/**
	 * Next record in the chain; null ends it and is written as a false flag.
	 */
	private BackupFileRecord nextRecord = null;

	public BackupFileRecord() { }

    /**
     * Create BackupFileRecord object.
     *
     * @throws IOException
     */
    public BackupFileRecord(File file) throws IOException
    {
        // The file is set before loadFromFile, which reads nothing while file is null; any read or
        // parse failure there escapes this constructor.
        this.file = file;
        loadFromFile();
    }

    /**
     * Create BackupFileRecord object.
     */
    public BackupFileRecord(String type, String job, String fullPath, String lastRun,
	    long checksum, String cryptoMode, boolean complete, String client,
	    long size, long originalSize, String status, int dno, int dbzCount, String fbjKey)
    {
		this.type = type;
		this.job = job;
		this.fullPath = fullPath;
		this.lastRun = lastRun;
		this.checksum = checksum;
		this.cryptoMode = cryptoMode;
		this.complete = complete;
		this.client = client;
		this.size = size;
		this.originalSize = originalSize;
		this.status = status;
		this.dno = dno;
		this.dbzCount = dbzCount;
		this.fbjKey = fbjKey;
    }

    /**
     * Field order here must match readFrom exactly, since the stream carries no names; the file
     * goes out as its absolute path, or "" when unset.
     */
    public final void writeTo(DataOutput out) throws IOException
    {
        out.writeUTF(this.type);
        out.writeUTF(this.fullPath);
        out.writeUTF(this.job);
        out.writeUTF(this.lastRun);
        out.writeLong(this.checksum);
        out.writeLong(this.originalSize);
        out.writeUTF(this.cryptoMode);
        out.writeBoolean(this.complete);
        out.writeUTF(this.client);
        out.writeLong(this.size);
        out.writeUTF(this.status);

        out.writeInt(this.dno);
        out.writeInt(this.dbzCount);
        out.writeUTF(this.fbjKey);
        out.writeUTF(this.file == null ? "" : this.file.getAbsolutePath());

        // A flag precedes each linked record and writing recurses, so each further record in the
        // chain adds one level of call depth.
        if (nextRecord == null)
        {
            out.writeBoolean(false);
        }
        else
        {
            out.writeBoolean(true);
            nextRecord.writeTo(out);
        }
    }

    public final void readFrom(DataInput in) throws IOException
    {
        this.type = in.readUTF();
        this.fullPath = in.readUTF();
        this.job = in.readUTF();
        this.lastRun = in.readUTF();
        this.checksum = in.readLong();
        this.originalSize = in.readLong();
        this.cryptoMode = in.readUTF();
        this.complete = in.readBoolean();
        this.client = in.readUTF();
        this.size = in.readLong();
        this.status = in.readUTF();

        this.dno = in.readInt();
        this.dbzCount = in.readInt();
        this.fbjKey = in.readUTF();

        // An empty path leaves file as it was, which on a record from newInstance is null.
        String filename = in.readUTF();
        if(!"".equals(filename))
            file = new File(filename);

        // The next record is read only when the flag is true, recursing the same way writeTo wrote
        // it.
        if (in.readBoolean())
        {
            nextRecord = new BackupFileRecord();
            nextRecord.readFrom(in);
        }
    }

    /**
     * Returns a fresh record at its default values, for readFrom to fill.
     */
    public final DataRecord newInstance()
    {
        return new BackupFileRecord();
    }


	public final String getFbjKey()
	{
		return this.fbjKey;
	}
	
    public final String getStatus()
    {
        return status;
    }

    /**
     * Result of FileUtil.getParentDirectory applied to fullPath, reached through toSafeString.
     */
    public final String getEscapedPath()
    {
        return toSafeString(fullPath);
    }

    public static final String toSafeString(String filePath)
    {
        return FileUtil.getParentDirectory(filePath);
    }

    public final String getDisplayPath()
    {
        return FileUtil.getBaseName(fullPath);
    }

    public final long getSize()
    {
        return size;
    }

    public final String getLastRun()
    {
        return lastRun;
    }

    public final long getOriginalSize()
    {
        return originalSize;
    }

    public final String getType()
    {
        return type;
    }

    /**
     * True for every type except "T", including a null type, so it is always the negation of
     * isTransferred.
     */
    public final boolean isNotDone()
    {
		return !"T".equals(type);
    }

    public final boolean isFailed()
    {
		return "F".equals(type);
    }

    public final boolean isCancelled()
    {
		return "C".equals(type);
    }

    public final boolean isDeferred()
    {
		return "D".equals(type);
    }

    public final boolean isTransferred()
    {
		return "T".equals(type);
    }
    
    /**
     * Example: status "Done" returns true at once; status "Current" with type "F" and dno 3
     * returns true; status "Current" with type "T", or with type "F" and dno -1, returns false. A
     * null status also counts as not "Current". With status "Current", type must not be null,
     * since type.equals is called on it.
     */
    public final boolean isActiveCurrent()
    {
        if (!"Current".equals(status))
        {
            return true;
        }
        else if (type.equals("F") && (dno > 0))
        {
            return true;
        }
            
        return false;
    }

    public final String getJob()
    {
        return job;
    }

    public final String getFullPath()
    {
        return fullPath;
    }

    public final String getCryptoMode()
    {
        return cryptoMode;
    }

    public final boolean isComplete()
    {
        return complete;
    }

    /**
     * Fills every field from MetaFile attributes, with MetaFile built from the file, 1536 and
     * null; does nothing while file is null.
     */
    public final void loadFromFile() throws IOException
    {
        if (file == null)
            return;

        MetaFile meta = new MetaFile(file, 1536, null);
        meta.load();
        type = meta.getAttribute("TYPE");
        fullPath = meta.getAttribute("FULLPATH");
        job = meta.getAttribute("JOB");
        lastRun = meta.getAttribute("LAST");
        // CHKSUM and SIZE must be present and numeric, as Long.parseLong throws
        // NumberFormatException for null or non-numeric text.
        checksum = Long.parseLong(meta.getAttribute("CHKSUM"));
        cryptoMode = meta.getAttribute("CRYPTO");
        // Only the exact value "T" makes complete true; a missing COMPLETE gives false.
        complete = "T".equals(meta.getAttribute("COMPLETE"));
        client = meta.getAttribute("CLIENT");
        size = Long.parseLong(meta.getAttribute("SIZE"));
        String osize = meta.getAttribute("OSIZE");
        // Missing OSIZE, DNO and DBZ fall back to -1, and a missing FBJ to "-1", matching the
        // field defaults.
        originalSize = osize == null ? -1 : Long.parseLong(osize);

        String d = meta.getAttribute("DNO");
        dno = d == null ? -1 : Integer.parseInt(d);
        String dbz = meta.getAttribute("DBZ");
        dbzCount = dbz == null ? -1 : Integer.parseInt(dbz);
        fbjKey = meta.getAttribute("FBJ");
        if(fbjKey == null) fbjKey = "-1";
    }
       
    public final File getFile() {
        return file;
    }

    /**
     * Changes only the path that writeTo records and loadFromFile reads; fields already loaded
     * stay as they are.
     */
    final void setFile(File file) {
        this.file = file;
    }

    /**
     * Replaces the successor, so the old one and everything after it drop out of this record's
     * serialized chain.
     */
    public final void setNextRecord(BackupFileRecord nextRecord) {
        this.nextRecord = nextRecord;
    }

    public final BackupFileRecord getNextRecord() {
        return nextRecord;
    }

}
