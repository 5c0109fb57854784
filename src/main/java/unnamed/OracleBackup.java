package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * OracleBackup, a subtype of DatabaseBackupBase for backing up Oracle databases.
 * 
 */
public class OracleBackup extends DatabaseBackupBase {

  private static final ObcRes res = AppContext.getObcRes();

  /**
   * Constructor, with parameters as specified in DatabaseBackupBase.DatabaseBackupBase
   * @param hostName String   
   * @param port String 
   * @param databaseName String  
   * @param userName String 
   * @param password String       
   * @param homeDir - String 
   */
  public OracleBackup(String hostName, String port, String databaseName,
                      String userName, String password, String homeDir) throws SQLException {

    super(hostName, port, databaseName, userName, password, homeDir);
  }

  /**
   * Run a full Oracle backup.
   * @param logger Logger
   * @param files Collection - of String filenames
   * @param retainDays int
   * @throws SQLException if backup cannot be completed
   */
  public final void runDatabaseBackup(Logger logger, Collection files, int retainDays) throws IOException, SQLException {

    // A null collection returns before the logger is attached or a session begins.
    if (files == null)
      return;

    attachLogger(logger);

    beginSession();

    try {
      // Captured before any file is copied but recorded only after the log switch, checkpoint and
      // archive succeed. A failure on the way skips recording and cleanup.
      String startState = captureStartState();

      String msg = res.getMessage("ORA_BEGIN_DATABASE_BACKUP");
      logger.logStatus(msg);
      logger.logDetail(msg);

      for (Iterator i = files.iterator(); i.hasNext(); ) {
        String filename = (String) i.next();
        backupFile(filename);
      }

      // Switch, checkpoint and archive run only after every file has been backed up, in that
      // order.
      switchLogFile();

      checkpointDatabase();

      archiveCurrentLog();

      recordStartState(startState);

      cleanUpOld(retainDays);

    }
    catch (SQLException ex) {
      // ORA-29532 becomes OracleNoJavaPrivsTask. Any other SQLException is rethrown unchanged.
      if (ex.getMessage().toUpperCase().startsWith("ORA-29532"))
        throw new OracleNoJavaPrivsTask();
      else
        throw ex;
    }
    finally {
      // Runs on success and on failure, so the end message, endBackupMode and endSession always
      // follow beginSession.
      String msg = res.getMessage("ORA_END_DATABASE_BACKUP");
      logger.logStatus(msg);
      logger.logDetail(msg);
      endBackupMode();
      endSession();
    }
  }

  /**
   * Run an Oracle backup of only archived files.
   * @param logger Logger
   * @param retainDays int
   * @throws SQLException if backup cannot be completed
   */
  public final void runArchivedLogBackup(Logger logger, int retainDays) throws SQLException {
    attachLogger(logger);

    beginSession();

    try {

      String msg = res.getMessage("ORA_BEGIN_ARCHIVED_LOG_BACKUP");
      logger.logStatus(msg);
      logger.logDetail(msg);
      String startState = captureStartState();

      recordStartState(startState);

      cleanUpOld(retainDays);

    }
    catch (SQLException ex) {
      if (ex.getMessage().toUpperCase().startsWith("ORA-29532"))
        throw new OracleNoJavaPrivsTask();
      else
        throw ex;
     }
    finally {
      String msg = res.getMessage("ORA_END_ARCHIVED_LOG_BACKUP");
      logger.logStatus(msg);
      logger.logDetail(msg);
      endBackupMode();
      endSession();
    }
  }

  /**
   * Deletes everything in the backup directory older than the oldest
   * existing file of the backup file map
   */
  public final void deleteObsoleteFiles() throws SQLException {
    // A zero cutoff means no mapped file was found. For example, mapped files modified at 1000 and
    // 800 give 800, and anything older is removed.
    long dtime = 0;
    Map map = getBackupFileMap();
    for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry entry = (Map.Entry) i.next();
      String key = resolvePath( (String) entry.getKey());
      File f = new File(key);
      if (!f.exists())
        continue;
      long t = f.lastModified();
      if (dtime == 0 || t < dtime)
        dtime = t;
    }
    deleteOlderThan(getBackupDirPath(), dtime);
  }

  private static final long deleteOlderThan(String dirPath, long l) {

    return deleteRecursive(new File(dirPath), l);
  }

  /**
   * Returns the bytes of the files removed. Files modified at or after the cutoff are kept. Each
   * directory, including dirPath itself, is deleted after its children, and File.delete leaves a
   * directory that still holds files in place.
   */
  private static final long deleteRecursive(File dir, long l) {

    long sum = 0;
    if (dir == null || !dir.exists())
      return sum;
    if (dir.isFile()) {
      if (dir.lastModified() >= l)
        return 0;
      sum = dir.length();
      dir.delete();
      return sum;
    }
    String[] files = dir.list();
    for (int i = 0; files != null && i < files.length; i++)
      sum += deleteRecursive(new File(dir, files[i]), l);
    dir.delete();
    return sum;
  }
}
