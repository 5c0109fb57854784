/*
 * Builds a backup tree for a SQL Server backup set by walking the directory parentDir/backupSetId
 * on disk. collectFiles creates a ROOT node with a "Microsoft SQL Server" child and recurses
 * through scanFile, which adds files via addFile and a new node per subdirectory. Entry names are
 * paths relative to rootPath, which collectFiles sets before scanning. The cancelled flag is
 * static, so setCancelled stops scans in all instances, and collectFiles clears it at the start of
 * each run.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;

public class MssqlScanner extends LocalFileTree {

  /**
   * Attached to the logger only while collectFiles runs.
   */
  private LogEventListener listener = new MssqlListener(this);

  private String rootPath;

  private AppContext context;

  private static volatile boolean cancelled = false;

  private static ObcRes messages = AppContext.getObcRes();

  public MssqlScanner(BackupTreeFile container, AppContext context) {
    this(container, "", context);
  }

  public MssqlScanner(BackupTreeFile container, String name,
      AppContext context) {
    super(container, name);
    this.context = context;
  }

  public final LocalFileTree collectFiles(BackupSource source, Logger logger)
      throws IOException {
    // Cleared first so that a cancel from an earlier run does not stop this one.
    MssqlScanner.cancelled = false;

    logger.addListener(this.listener);

    try {
      LocalFileTree rootNode = new MssqlScanner(getLocation(), "ROOT",
          this.context);

      MssqlScanner mssqlRootNode = new MssqlScanner(getLocation(),
          "Microsoft SQL Server", this.context);

      rootNode.addChild(mssqlRootNode);

      File file = new File(new File(source.getParentDir()), source
          .getBackupSetId());

      this.rootPath = file.getAbsolutePath();

      scanFile(file, mssqlRootNode, source, logger);

      return rootNode;
    } finally {
      // finally makes sure the listener is detached even when scanning throws.
      logger.removeListener(this.listener);
    }
  }

  /**
   * Missing paths and unreadable directories are logged as both error and detail and then skipped
   * rather than thrown.
   */
  private final void scanFile(File file, BackupNode parentNode,
      BackupSource source, Logger logger) throws IOException {
    if (MssqlScanner.cancelled) {
      return;
    }

    String filePath = file.getAbsolutePath();

    if (!file.exists()) {
      String message = MssqlScanner.messages.formatMessage(
          "BS_FILE_DOES_NOT_EXIST", filePath);
      logger.logError(message);
      logger.logDetail(message);
      return;
    } else if (file.isFile()) {
      addFile(file, parentNode, source, logger);
    } else if (file.isDirectory()) {
      if (!file.canRead()) {
        String message = MssqlScanner.messages.formatMessage("BS_ACCESS_DENIED",
            file.getAbsolutePath());
        logger.logError(message);
        logger.logDetail(message);
        return;
      }

      File[] files = file.listFiles();
      // listFiles returns null on an I/O error, which ends the loop with no children.
      for (int i = 0; files != null && i < files.length; i++) {
        if (!files[i].exists()) {
          String message = MssqlScanner.messages.formatMessage(
              "BS_FILE_DOES_NOT_EXIST", files[i]);
          logger.logError(message);
          logger.logDetail(message);
        } else if (files[i].isFile()) {
          // Files in this directory attach to the same parent node, so each node holds only the
          // files directly inside its directory.
          scanFile(files[i], parentNode, source, logger);
        } else if (files[i].isDirectory()) {
          File childFile = files[i];
          String path = files[i].getAbsolutePath();
          // The +1 skips the separator after rootPath. For example, rootPath /d/set1 and child
          // /d/set1/db give "Microsoft SQL Server/db".
          String _path = "Microsoft SQL Server" + File.separator
              + path.substring(this.rootPath.length() + 1);

          MssqlScanner filetree = new MssqlScanner(getLocation(),
              _path, this.context);

          parentNode.addChild(filetree);
          scanFile(files[i], filetree, source, logger);
        }
      }
    }
  }

  private final void addFile(File file, BackupNode parentNode,
      BackupSource source, Logger logger) throws IOException {
    if (MssqlScanner.cancelled) {
      return;
    }

    String filePath = file.getAbsolutePath();
    // Uses the same relative naming as directories, so /d/set1/db/a.bak becomes "Microsoft SQL
    // Server/db/a.bak".
    String filename = "Microsoft SQL Server" + File.separator
        + filePath.substring(this.rootPath.length() + 1);
    if (!file.exists() || !file.isFile()) {
      logger.logError("File expected");
    }

    if (!file.canRead()) {
      logger.logError(MssqlScanner.messages.formatMessage("BS_ACCESS_DENIED", filePath));
      return;
    }

    BackupSource2 options = this.context.getOptions();
    // When SQL Server backup is not enabled in the options, only files whose name contains
    // "master" are still added; others are logged and skipped.
    if (!options.isMssqlEnabled() && file.getName().indexOf("master") == -1) {
      logger.logError(MssqlScanner.messages.formatMessage("BS_MSSQL_NOT_ENABLED",
          filePath));
      return;
    }
    parentNode.addEntry(new RecoverableFile(file, filename));
  }

  /**
   * Static, so it affects every scanner; it returns the value just set.
   */
  static final boolean setCancelled(boolean cancelled) {
    return MssqlScanner.cancelled = cancelled;
  }
}
