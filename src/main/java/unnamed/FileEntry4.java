package unnamed;

/**
 * Storing information about one file or folder.
 */
public class FileEntry4 implements Comparable {
    /** The name associated with the entry. */
    private String name;

    /** Whether the entry is a directory. */
    private boolean directory;

    /** The size of the entry. */
    private long size;

    /** The last-modified time of the entry. */
    private long modified;

    /**
     * Creating a new file entry.
     * 
     * @param name
     *            The name associated with the entry.
     * @param directory
     *            Whether the entry is a directory.
     * @param size
     *            The size of the entry.
     * @param modified
     *            The last-modified time of the entry.
     */
    public FileEntry4(String name, boolean directory, long size, long modified) {
        this.name = name;
        this.directory = directory;
        this.size = size;
        this.modified = modified;
    }

    /**
     * Getting the name associated with the entry.
     * 
     * @return The name associated with the entry.
     */
    public final String getName() {
        return name;
    }

    /**
     * Whether the entry is a directory.
     * 
     * @return Whether the entry is a directory.
     */
    public final boolean isDirectory() {
        return directory;
    }

    /**
     * The size of the entry.
     * 
     * @return The size of the entry.
     */
    public final long getSize() {
        return size;
    }

    /**
     * The last-modified time of the entry.
     * 
     * @return The last-modified time of the entry.
     */
    public final long getModified() {
        return modified;
    }

    /**
     * Getting the string representation of the object: The name associated with
     * the entry.
     * 
     * @return The name associated with the entry.
     */
    public final String toString() {
        return name;
    }

    /**
     * Entries are ordered by name only, and the comparison is case-sensitive. A directory and a
     * file with the same name compare equal.
     */
    public final int compareTo(Object arg0) {
        // A null argument compares as equal rather than throwing.
        if (arg0 == null) {
            return 0;
        }
        // Passing an object that is not a FileEntry4 throws ClassCastException. An entry with a
        // null name throws NullPointerException.
        FileEntry4 entry = (FileEntry4) arg0;
        return name.compareTo(entry.name);
    }
}
