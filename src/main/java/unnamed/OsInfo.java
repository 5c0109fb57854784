package unnamed;

/**
 * The platform the restore runs on.
 */
public class OsInfo
{
    public static final boolean isWindows = AppContext.isWindows;
}
