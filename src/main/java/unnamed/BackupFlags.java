package unnamed;

/**
 * The platform the program runs on, and the switches of the file scan and the job logs.
 */
public class BackupFlags
{
	private static final String os = System.getProperty("os.name", "").toLowerCase();

	public static final boolean isWindows = os.startsWith("windows");
	public static final boolean isWindowsNT = isWindows && !os.matches("windows (95|98|me)");
	public static final boolean isMac = os.startsWith("mac");
	public static final boolean isMacOs = isMac;
	public static final boolean isLinux = os.startsWith("linux");
	public static final boolean isSolaris = os.startsWith("sunos") || os.startsWith("solaris");
	public static final boolean isNetWare = os.startsWith("netware");
	public static final boolean isUnix = !isWindows && !isNetWare;

	/** Native listing of Windows folders (through WindowsUtil) instead of java.io.File. */
	public static boolean useNativeScan = false;
	public static boolean useFileEntries = useNativeScan;

	public static boolean allowUnreadable = false;
	public static boolean allowSymlinks = false;
	public static boolean allowSpecialFiles = false;
	public static boolean allowDevices = false;
	public static boolean linkCheckDisabled = false;

	public static boolean quiet = false;
	public static boolean periodicGc = false;
	public static boolean DEBUG = Boolean.getBoolean("debug");
}
