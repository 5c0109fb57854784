package unnamed;

/**
 * Switches read from the Java system properties at start.
 */
public class SystemProperty
{
    /** Read files through LockAwareFileInputStream, set by -DlockFile=true. */
    public static boolean lockFile = Boolean.getBoolean("lockFile");
}
