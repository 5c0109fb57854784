/*
 * Static configuration values: the OS name, a version string from which each backup type's remote
 * directory prefix is built, log and config paths relative to the working directory using the
 * platform separator, and candidate browser executable paths. Other classes read these directly to
 * build request paths.
 */
package unnamed;

import java.io.File;

public class Constants
{
    // Static..................
    public static final String osName = System.getProperty("os.name");
    public static final String osNameCopy = System.getProperty("os.name");
    /**
     * version is mutable, but the directory constants below are computed once at class
     * initialization, so changing version later does not change them; with "4.6", baseDir becomes
     * /obs/obc4.6/ and fileDir becomes /obs/obc4.6/file/.
     */
    public static String version = "4.6";
    public static String formatVersion = "1.1";
    public static final String baseDir = "/obs/obc" + version + "/";
    public static final String fileDir = "/obs/obc" + version + "/file/";
    public static final String mssqlDir = "/obs/obc" + version + "/mssql/";
    public static final String exchangeDir = "/obs/obc" + version + "/msexchange/";
    public static final String oracleDir = "/obs/obc" + version + "/oracledb/";
    public static final String notesDir = "/obs/obc" + version + "/notes/";
    public static final String dominoDir = "/obs/obc" + version + "/domino/";
    public static final String mysqlDir = "/obs/obc" + version + "/mysql/";
    public static final String activityLogPath = "log" + File.separator + "activity.log";
    public static final String errorLogPath = "log" + File.separator + "error.log";
    public static final String configPath = "config" + File.separator + "config.sys";
    public static final String timetablePath = "config" + File.separator + "timetable.sys";
    /**
     * Windows install locations written with escaped backslashes.
     */
    public static final String[] browserPaths = {
        "C:\\Program Files\\Plus!\\Microsoft Internet\\Iexplore.exe"
    ,   "C:\\Program Files\\Internet Explorer\\Iexplore.exe"
    ,   "C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe"
    };
    public static final String lineSeparator = System.getProperty("line.separator");
}
