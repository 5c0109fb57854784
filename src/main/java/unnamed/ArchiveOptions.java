/*
 * Value object holding four archive flags: compress, encrypt, include subdirectories and delete
 * source. The no-argument constructor turns all four off, and nothing after construction changes
 * them. equals and hashCode use the same four fields, so equal options hash alike.
 */
package unnamed;

public class ArchiveOptions {
    private boolean compress;
    private boolean encrypt;
    private boolean includeSubDirs;
    private boolean deleteSource;

    public ArchiveOptions() {
        this(false, false, false, false);
    }

    public ArchiveOptions(boolean compress, boolean encrypt, boolean includeSubDirs,
                          boolean deleteSource) {
        this.compress = compress;
        this.encrypt = encrypt;
        this.includeSubDirs = includeSubDirs;
        this.deleteSource = deleteSource;
    }

    public final boolean isCompress() {
        return compress;
    }

    public final boolean isEncrypt() {
        return encrypt;
    }

    public final boolean isIncludeSubDirs() {
        return includeSubDirs;
    }

    public final boolean isDeleteSource() {
        return deleteSource;
    }

    public final boolean equals(Object obj) {
        // The instanceof test already rejects null; subclass instances also pass it, and because
        // equals is final they cannot change the comparison.
        if (obj == null || !(obj instanceof ArchiveOptions)) {
            return false;
        }
        ArchiveOptions other = (ArchiveOptions) obj;
        return (compress == other.isCompress()) && (encrypt == other.isEncrypt()) &&
               (includeSubDirs == other.isIncludeSubDirs()) &&
               (deleteSource == other.isDeleteSource());
    }

    /**
     * Consistent with equals: built from the same four flags.
     */
    public final int hashCode() {
        // Each flag counts as 1 or 0 and is folded in with multiplier 31; with all four true the
        // running value goes 1, 32, 993, 30784.
        int result = compress ? 1 : 0;
        result = 31 * result + (encrypt ? 1 : 0);
        result = 31 * result + (includeSubDirs ? 1 : 0);
        result = 31 * result + (deleteSource ? 1 : 0);
        return result;
    }

    public final String toString() {
        return "Archive";
    }
}
