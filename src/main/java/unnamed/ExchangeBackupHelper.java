/*
 * Drives a Microsoft Exchange database or log backup through MSExchangeBackupManager and answers
 * its questions about which items the backup set selects and where each output file goes. Two
 * ExchangeBackupEventListener instances built on this helper serve as hooks. One is registered
 * with the backup event source, and the other is attached to the logger only while a backup call
 * runs. Output paths are built under a base directory from encoded group, log, user and database
 * names plus a timestamp suffix. A shared call counter refuses paths past 10 unless the profile is
 * unlimited. removeOldFiles prunes the two-level directory tree below the base.
 */
package unnamed;

import com.ahsay.afc.microsoft.MSExchangeBackupEvent;
import com.ahsay.afc.microsoft.MSExchangeBackupManager;
import com.ahsay.afc.microsoft.MSExchangeExpt;
import com.ahsay.obc.core.ObcRes;

import java.io.File;

public class ExchangeBackupHelper {
    private static final ObcRes res = AppContext.getResources();

    /**
     * Added to backupEvent in the constructor before the manager is obtained from that same event
     * source.
     */
    private MSExchangeBackupEvent.Listener listener = new ExchangeBackupEventListener(
            this);

    /**
     * Attached to the reporter only while backupDatabase or backupLog runs.
     */
    private LogEventListener callback = new ExchangeBackupEventListener(this);

    private MSExchangeBackupEvent backupEvent = new MSExchangeBackupEvent();

    private MSExchangeBackupManager backupManager;

    private Logger reporter;

    /**
     * Reset to false at the start of each backup and otherwise changed only through the static
     * setDone.
     */
    private boolean done = false;

    private String basePath;

    /**
     * Start time in milliseconds; it feeds the file-name suffix and is the time passed to
     * FileUtil.deleteOldFiles.
     */
    protected long timestamp;

    private FileIndex suffixGenerator = new FileIndex();

    private BackupSource settings;

    /**
     * Counts getDatabasePath and getLogPath calls. It is only ever incremented, so the limit
     * covers every backup run by one helper.
     */
    private int callCount = 0;

    /**
     * Read from the profile once at construction.
     */
    private boolean unlimited;

    public ExchangeBackupHelper(String basePath, long timestamp,
            BackupSource settings, Logger reporter, AppContext context)
            throws MSExchangeExpt.ExchangeNotInstalled,
            MSExchangeExpt.UnableToLoadLibrary {
        this.basePath = basePath;
        this.timestamp = timestamp;
        this.settings = settings;
        this.reporter = reporter;
        backupEvent.addListener(listener);
        backupManager = MSExchangeBackupManager.getInstance(backupEvent);
        unlimited = context.getProfile().isUnlimited();
    }

    /**
     * synchronized keeps database and log backups on one helper from overlapping, since they share
     * the done flag and the reporter listener.
     */
    public final synchronized void backupDatabase() {
        String errorMessage = "";
        done = false;
        reporter.addListener(callback);
        try {
            DatabaseBackupCallback backupTask = new DatabaseBackupCallback(this);
            backupManager.backupDatabase(backupTask);
        } finally {
            // The finally detaches the callback from the reporter even when the manager throws.
            reporter.removeListener(callback);
        }
    }

    public final synchronized void backupLog() {
        String errorMessage = "";
        done = false;
        reporter.addListener(callback);
        try {
            LogBackupCallback backupTask = new LogBackupCallback(this);
            backupManager.backupLog(backupTask);
        } finally {
            reporter.removeListener(callback);
        }
    }

    /**
     * Walks only basePath/category/database directories. Plain files at either level are skipped,
     * and a directory whose listFiles returns null is treated as empty.
     */
    public final void removeOldFiles() {
        File rootDir = new File(basePath);
        File[] categories = rootDir.listFiles();
        for (int i = 0; categories != null && i < categories.length; i++) {
            File category = categories[i];
            if (category.isDirectory()) {
                File[] databaseDirs = category.listFiles();
                for (int j = 0; databaseDirs != null && j < databaseDirs.length; j++) {
                    File dir = databaseDirs[j];
                    if (dir.isDirectory()) {
                        FileUtil.deleteOldFiles(dir, timestamp, true);
                    }
                }
            }
        }
    }

    private boolean hasExchangeInstallDir(String exchangeDir) {
        // Selection counts when the item "Microsoft Exchange Server" + separator + exchangeDir, or
        // anything beneath it, is selected.
        String otherItemPath = new StringBuffer().append(
                "Microsoft Exchange Server").append(File.separator).append(
                exchangeDir).toString();
        return settings.isSelected(otherItemPath)
                || settings.hasSelectedChild(otherItemPath);
    }

    private boolean hasExchangeDatabase(String group, String log,
            String user, String database) {
        String databasePath = new StringBuffer().append(
                "Microsoft Exchange Server").append(File.separator).append(
                group).append(File.separator).append(log).append(File.separator)
                .append(user).append(File.separator).append(database).toString();
        // With no database name, the user node counts if it or any child is selected. A named
        // database must be selected itself.
        if ("".equals(database) || database == null) {
            return settings.isSelected(databasePath)
                    || settings.hasSelectedChild(databasePath);
        } else {
            return settings.isSelected(databasePath);
        }
    }

    private boolean isDone() {
        return done;
    }

    private String getDatabasePath(String group, String log, String user,
            String database, String description, String sqlception) {
        // The count rises before the check, so the 11th call is the first refused, because
        // callCount 11 > 10.
        callCount++;
        if (isLimitReached()) {
            // The message is both logged and reported. The empty string returned to the caller
            // marks the refusal.
            String errorMessage = res.formatMessage("BS_MSEXCHANGE_NOT_ENABLED_DB", new Integer(10), group, log, user, database);
            reporter.logError(errorMessage);
            reporter.reportError(errorMessage);
            return "";
        }
        // Only the four names are encoded; sqlception is appended as given, followed by the
        // timestamp suffix.
        String descriptor = new StringBuffer().append(basePath).append(
                File.separator).append(encodePathSegment(group)).append(
                File.separator).append(encodePathSegment(log)).append(
                File.separator).append(encodePathSegment(user)).append(
                File.separator).append(encodePathSegment(database)).append(
                File.separator).append(sqlception).toString();
        String baseFileSuffix = suffixGenerator.getSuffix(timestamp);
        return new StringBuffer().append(descriptor).append(baseFileSuffix).toString();
    }

    private String getLogPath(String group, String log, String user,
            String database) {
        callCount++;
        if (isLimitReached()) {
            String errorMessage = res.formatMessage("BS_MSEXCHANGE_NOT_ENABLED_LOG", new Integer(10), group, log, user, database);
            reporter.logError(errorMessage);
            reporter.reportError(errorMessage);
            return "";
        }
        // Unlike getDatabasePath, the database name is the last component here and is appended
        // without encoding.
        String descriptor = new StringBuffer().append(basePath).append(
                File.separator).append(encodePathSegment(group)).append(
                File.separator).append(encodePathSegment(log)).append(
                File.separator).append(encodePathSegment(user)).append(
                File.separator).append(database).toString();
        String baseFileSuffix = suffixGenerator.getSuffix(timestamp);
        return new StringBuffer().append(descriptor).append(baseFileSuffix).toString();
    }

    /**
     * Null and empty input come back unchanged. Letters, digits, space and {}()-_,. are kept.
     * Every other char becomes %u plus four lowercase hex digits, so ':' (0x3A) becomes %u003a. A
     * surrogate pair is encoded as two separate escapes.
     */
    private String encodePathSegment(String rawString) {
        if (rawString == null || "".equals(rawString)) {
            return rawString;
        }
        StringBuffer result = new StringBuffer(rawString.length() * 2);
        for (int i = 0; i < rawString.length(); i++) {
            char nextChar = rawString.charAt(i);
            if ('a' <= nextChar && nextChar <= 'z' || 'A' <= nextChar
                    && nextChar <= 'Z' || '0' <= nextChar && nextChar <= '9'
                    || nextChar == '{' || nextChar == '}' || nextChar == '('
                    || nextChar == ')' || nextChar == '-' || nextChar == '_'
                    || nextChar == ',' || nextChar == '.' || nextChar == ' ') {
                result.append(nextChar);
            } else {
                // The padding keeps each escape at four hex digits, because toHexString drops
                // leading zeros.
                if (nextChar < 16) {
                    result.append("%u000");
                } else if (nextChar < 256) {
                    result.append("%u00");
                } else if (nextChar < 4096) {
                    result.append("%u0");
                } else {
                    result.append("%u");
                }
                result.append(Integer.toHexString(nextChar));
            }
        }
        return result.toString();
    }

    /**
     * The limit counts path requests, not distinct databases, and an unlimited profile never
     * reaches it.
     */
    public final boolean isLimitReached() {
        if (unlimited) {
            return false;
        }
        return callCount > 10;
    }

    /**
     * These static accessors let other classes in the package reach private state and checks; they
     * add no logic of their own.
     */
    static final Logger getReporter(ExchangeBackupHelper helper) {
        return helper.reporter;
    }

    /**
     * Returns the value it stored so the call can be used inside an expression.
     */
    static final boolean setDone(ExchangeBackupHelper helper, boolean val) {
        helper.done = val;
        return val;
    }

    static final boolean hasExchangeInstallDir(ExchangeBackupHelper task,
            String installDir) {
        return task.hasExchangeInstallDir(installDir);
    }

    static final boolean hasExchangeDatabase(ExchangeBackupHelper task,
            String group, String log, String user, String database) {
        return task.hasExchangeDatabase(group, log, user, database);
    }

    static final boolean isDone(ExchangeBackupHelper task) {
        return task.isDone();
    }

    static final String getDatabasePath(ExchangeBackupHelper task,
            String group, String log, String user, String database,
            String description, String sqlception) {
        return task.getDatabasePath(group, log, user, database, description, sqlception);
    }

    static final String getLogPath(ExchangeBackupHelper task, String group,
            String log, String user, String database) {
        return task.getLogPath(group, log, user, database);
    }
}
