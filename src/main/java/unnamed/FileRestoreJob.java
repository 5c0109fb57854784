package unnamed;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Restore command that fetches the file list and maps stored paths onto local files.
 */
public class FileRestoreJob extends OnlineRestoreCommand
{
  private String userName;
  private String serverName;
  private String backupSet;
  private String password2;
  private String rootPath;
  private String localFolder;
  private String tempFolder;

  private AppContext owner;

  public FileRestoreJob(AppContext owner, String userName, String serverName,
                        String backupSet, String stamp, String password2,
                        String rootPath, String localFolder,
                        RestoreProgress rp, int engine, String tempFolder)
  {
    super(owner, userName, serverName, password2, backupSet, stamp, rootPath, localFolder, rp, engine, tempFolder);
    this.owner      = owner;
    this.userName   = userName;
    this.serverName = serverName;
    this.backupSet  = backupSet;
    this.password2  = password2;
    this.tempFolder = tempFolder;
    this.localFolder= localFolder;
    this.rootPath   = rootPath;
  }

  /**
   * The console restore: FileRestoreJob OBM_HOME CONFIG_HOME BACKUP_SET TARGET [VERSION [PATH
   * [PASSWORD]]]. BACKUP_SET is the set's id or name; an empty TARGET restores to the original paths;
   * VERSION is Current (the default) or a backup job; PATH restores only what lies at or below
   * it, relative to it; PASSWORD replaces the profile's.
   */
  public static void main(String[] args) throws Exception
  {
    if (args.length < 4 || args.length > 7)
    {
      System.out.println("Usage: FileRestoreJob OBM_HOME CONFIG_HOME BACKUP_SET TARGET [VERSION [PATH [PASSWORD]]]");
      System.exit(1);
    }
    AppContext context = new AppContext(args[0], args[1]);
    BackupSource set = context.getSources().getSource(args[2]);
    if (set == null)
    {
      System.out.println("No backup set " + args[2]);
      System.exit(1);
    }
    BackupSource2 account = context.getProfile();
    String version = (args.length > 4) ? args[4] : "Current";
    String path = (args.length > 5) ? args[5] : "";
    String password = (args.length > 6) ? args[6] : context.getPassword();
    // An empty TARGET is resolveLocalFile's "''", the original paths; with a PATH, the files below
    // it go back under it, where they came from.
    String target = args[3];
    if ("".equals(target) || "''".equals(target))
      target = "".equals(path) ? "''" : path;
    RestoreProgress progress = new RestoreProgress();
    progress.addListener(new RestoreEventAdapter()
    {
      public void doStartRestore(LogEvent e) { System.out.println(e); }
      public void doShowStatus(LogEvent e) { System.out.println(e); }
    });
    new FileRestoreJob(context, account.getLoginName(), password, account.getHost(), set.getName(),
        set.getBackupSetId(), path, target, progress, 0, version).run();
  }

  protected final ArchiveRecord createRestoreTask() throws IOException, ParserConfigurationException, SAXException
  {
    return new RestoreStartRequest(owner, backupSet, userName, serverName, getStamp(), password2, rootPath, tempFolder).startRestore();
  }

  /**
   * Separators are first converted to the platform's own. An empty rootPath with localFolder "''"
   * restores each file to its full original path. Otherwise the full path goes under the local
   * folder when there is no root or the file lies outside it, and the path relative to the root
   * goes there when the file lies inside it.
   */
  protected final File resolveLocalFile(String realPath)
  {
    // An empty local folder gives a relative base.
    File target = "".equals(localFolder) ? new File("") : new File(localFolder);

    if (OnlineRestoreCommand.isWindows && realPath.indexOf("/") != -1)
      realPath = StringUtil.replaceAll(realPath, "/", "\\");

    if (!OnlineRestoreCommand.isWindows && realPath.indexOf("\\") != -1)
      realPath = StringUtil.replaceAll(realPath, "\\", "/");

    // Default = to mirror structure of the full pathname
    if ("".equals(rootPath) && "''".equals(localFolder))
      return new File(realPath);

    // Full path under the local folder, with ':' replaced by '_'
    if ("".equals(rootPath) && !"''".equals(localFolder))
    {
      // For example, "C:\data\a.txt" becomes "C_\data\a.txt" under the local folder.
      String path = StringUtil.replaceAll(realPath, ":", "_");
      if (path.startsWith("/") || path.startsWith("\\")) path = path.substring(1);
      return childOf(target, path);
    }

    // Path outside the root: keep the full path under the local folder
    if (!realPath.startsWith(rootPath))
    {
      String path = StringUtil.replaceAll(realPath, ":", "_");
      if (path.startsWith("/") || path.startsWith("\\")) path = path.substring(1);
      return childOf(target, path);
    }

    // For example, root "/home/u" and "/home/u/docs/a" give "docs/a".
    String path = realPath.substring(rootPath.length());
    if (path.startsWith("/") || path.startsWith("\\"))
      path = path.substring(1);
    return childOf(target, path);
  }

  /**
   * Rejects any path that has a ".." segment, split on either separator, before joining it to
   * base.
   */
  private static File childOf(File base, String path)
  {
    String[] parts = path.split("[/\\\\]");
    for (int i = 0; i < parts.length; i++)
      if ("..".equals(parts[i]))
        throw new IllegalArgumentException("Invalid restore path: " + path);
    return new File(base, path);
  }
}
